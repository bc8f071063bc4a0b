/*
 * Thin pojo wrapper around RoleVipBean; the no-argument form starts from a new empty bean.
 */
package com.taldatec.logicserver.modular.vip;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.vip.RoleVipBean;

public class RoleVip extends BasePojo<RoleVipBean> {
    public RoleVip() {
        super(new RoleVipBean());
    }

    public RoleVip(RoleVipBean roleVipBean) {
        super(roleVipBean);
    }
}
