/*
 * Unbind money balance that also reports each increase to the owner's VIP module as added money,
 * whether the value is set outright or added to.
 */
package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.vip.RoleVipModular;
import com.taldatec.net.ApplicationContext;

public class UnbindMoneyInfo extends FinanceInfo {
    public UnbindMoneyInfo(FinanceBean financeBean) {
        super(financeBean);
    }

    public UnbindMoneyInfo(long roleId, byte type, long financeValue) {
        // Builds the bean directly from the role id, type and value.
        super(new FinanceBean(roleId, type, financeValue));
    }


    @Override
    public void setFinaceValue(long setValue) throws Exception {
        // The old value must be read before super.setFinaceValue overwrites it. Setting 100 to 150
        // reports 50; setting it to 80 reports nothing.
        long oldValue = getFinanceValue();
        long changeValue = setValue - oldValue;

        if (changeValue > 0) {
            GamePlayer owner = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getBean().getRoleId(), RoleVipModular.class);
            owner.roleVipModular.addMoney((int) changeValue);
        }

        super.setFinaceValue(setValue);
    }

    @Override
    public void addFinanceValue(EPlayType playType, long addValue) throws Exception {

        super.addFinanceValue(playType, addValue);

        GamePlayer owner = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getBean().getRoleId(), RoleVipModular.class);
        // Reported only after the base add has run; the amount is cast to int for addMoney.
        owner.roleVipModular.addMoney((int) addValue);
    }
}
