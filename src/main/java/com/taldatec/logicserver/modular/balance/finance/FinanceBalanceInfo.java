/*
 * Holds one finance balance change: the inherited play type, action and amount, tagged
 * BalanceType.FINANCE, plus the FinanceType that selects the finance process.
 */
package com.taldatec.logicserver.modular.balance.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.BalanceType;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

public class FinanceBalanceInfo extends AbstractBalanceInfo {
	protected FinanceType financeType;

    /**
     * Leaves financeType null until setFinanceType is called, and FinanceBalanceHandler looks up
     * its process by that value.
     */
    public FinanceBalanceInfo(EPlayType playType, ActionType actionType, int number) {
        super(playType, actionType, BalanceType.FINANCE, number);
    }

    public FinanceBalanceInfo(EPlayType playType, ActionType actionType, FinanceType type, int number) {
        this(playType, actionType, number);
        this.financeType = type;
    }

    public FinanceType getFinanceType() {
        return financeType;
    }

    public void setFinanceType(FinanceType financeType) {
        this.financeType = financeType;
    }
}
