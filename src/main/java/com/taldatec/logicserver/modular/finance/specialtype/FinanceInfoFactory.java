/*
 * Builds the FinanceInfo subclass that matches a finance type, either by wrapping a loaded
 * FinanceBean or from a role id, type and value. Power, energy and YiXing get the time-recovering
 * types, and unbind money gets the type that reports increases to the VIP module. Every other type
 * gets a plain FinanceInfo.
 */
package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceType;

public class FinanceInfoFactory {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final FinanceInfoFactory instance = new FinanceInfoFactory();

    public static FinanceInfoFactory getInstance() {
        return instance;
    }

    private FinanceInfoFactory() {
    }

    public FinanceInfo getFinanceInfo(FinanceBean financeBean) {
        // The bean holds the raw type value. A value with no matching FinanceType comes back null
        // here, and the method then returns null instead of an object.
        FinanceType type = FinanceType.valueOf(financeBean.getType());
        if(null == type){
            return null;
        }
        switch (type) {
            case POWER:
                return new PowerInfo(financeBean);

            case ENERGY:
                return new EnergyInfo(financeBean);

            case YIXING:
                return new YiXingInfo(financeBean);

            case UNBIND_MONEY:
                return new UnbindMoneyInfo(financeBean);

            default:
                return new FinanceInfo(financeBean);
        }
    }

    public FinanceInfo getFinanceInfo(long roleId, FinanceType type, long financeValue) {
        if(null == type) {
            return null;
        }

        // Same mapping as the bean overload, with type.getValue() supplying the raw type that each
        // constructor stores.
        switch (type) {
            case POWER:
                return new PowerInfo(roleId, type.getValue(), financeValue);

            case ENERGY:
                return new EnergyInfo(roleId, type.getValue(), financeValue);

            case YIXING:
                return new YiXingInfo(roleId, type.getValue(), financeValue);

            case UNBIND_MONEY:
                return new UnbindMoneyInfo(roleId, type.getValue(), financeValue);

            default:
                return new FinanceInfo(roleId, type.getValue(), financeValue);
        }
    }
}
