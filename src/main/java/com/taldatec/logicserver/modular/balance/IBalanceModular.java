/*
 * Declares factories that build balance info objects for finance, limited finance and item
 * changes, each tagged with a play type, an action and an amount.
 */
package com.taldatec.logicserver.modular.balance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.finance.LimitFinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.item.ItemBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

/**
 * 此类创建结算对象,注意两个问题<br>
 * 1. 调用方：注意结算类型不同时需要通过不同的结算对象处理<br>
 * 2. 响应方：此方为多数据结算进行数据合并等操作<br>
 *
 */
public interface IBalanceModular {

    /**
     * The returned info carries BalanceType.FINANCE, so BalanceModular routes it to the finance
     * handler, which selects a process by the given FinanceType.
     */
    FinanceBalanceInfo createFinanceBalance(EPlayType playType, ActionType actionType,
                                            FinanceType type, int number);

    /**
     * the changeNum value can only be modified for ADD actions
     * @see LimitFinanceBalanceInfo#setNumber(int)
     */
    LimitFinanceBalanceInfo createLimitFinanceBalance(EPlayType playType, ActionType actionType,
                                                      FinanceType type, int number);

    /**
     * @see #createItemBalance(EPlayType, ActionType, EItemType, int)
     */
    ItemBalanceInfo createItemBalance(EPlayType playType, ActionType actionType, int itemRefId, int number);

    /**
     * 道具结算，通过EItemType获取itemDefId
     *
     * @see #createItemBalance(EPlayType, ActionType, int, int)
     */
	ItemBalanceInfo createItemBalance(EPlayType playType, ActionType actionType,
			EItemType itemType, int number);
}
