/*
 * Combined view of a role's bind and unbind money that stores no value of its own. Each call looks
 * up the live player by role id and reads or changes those two balances through the player's
 * finance module.
 */
package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.ApplicationContext;

/**
 * 仙梦币是有绑定和未绑定之分，可以在绑定仙梦币中花费掉有绑定的仙梦币
 * 绑定仙梦币和未绑定仙梦币自身无需做储存
 * 当要扣除仙梦币时，先扣除绑定仙梦币，再扣除未绑定仙梦币
 */
public class MoneyInfo extends FinanceInfo {

    long roleId;

    public MoneyInfo(long roleId) {
        // No bean is passed because the combined value is never stored here.
        super(null);
        this.roleId = roleId;

        setDissociate(true);
    }

    @Override
    public long getFinanceValue() {
        GamePlayer owner = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);
        if (null == owner) {
            // If the role is not found, the combined balance reads as zero.
            return 0;
        }
        return owner.financeModular.getRoleFinance(FinanceType.UNBIND_MONEY) + owner.financeModular.getRoleFinance(FinanceType.BIND_MONEY);
    }

    @Override
    public void addFinanceValue(EPlayType playType, long addValue) throws Exception {
        GamePlayer owner = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);
        // Every credit goes to the bind balance.
        owner.financeModular.addRoleFinance(playType, FinanceType.BIND_MONEY, addValue);
    }

    @Override
    public void deleteFinanceValue(EPlayType playType, long deleteValue) {
        GamePlayer owner = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId, FinanceModular.class);

        if (owner.financeModular.getRoleFinance(FinanceType.BIND_MONEY) >= deleteValue) {
            owner.financeModular.deleteRoleFinance(playType, FinanceType.BIND_MONEY, deleteValue);
        } else {
            // Example: bind 30, delete 50, so unbind loses 50 - 30 = 20 and then bind loses its
            // 30. Unbind is charged first because its share is computed from the bind balance
            // before bind is emptied. If the two lines were swapped, bind would read 0 and unbind
            // would be charged the full 50.
            owner.financeModular.deleteRoleFinance(playType, FinanceType.UNBIND_MONEY, deleteValue - owner.financeModular.getRoleFinance(FinanceType.BIND_MONEY));
            owner.financeModular.deleteRoleFinance(playType, FinanceType.BIND_MONEY, owner.financeModular.getRoleFinance(FinanceType.BIND_MONEY));
        }
    }
}
