/*
 * A finance balance change whose amount can be changed after creation only when its action is ADD.
 */
package com.taldatec.logicserver.modular.balance.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

public class LimitFinanceBalanceInfo extends FinanceBalanceInfo {
    public LimitFinanceBalanceInfo(EPlayType playType, ActionType actionType, FinanceType type, int number) {
        super(playType, actionType, type, number);
    }

    // 只有增加时才允许修改数量
    public void setNumber(int number) {
        // For any other action the call does nothing, so the amount given at construction is kept.
        if (actionType == ActionType.ADD) {
            changeNum = number;
        }
    }
}
