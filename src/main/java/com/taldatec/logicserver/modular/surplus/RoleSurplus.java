/*
 * Persistent wrapper holding one RoleSurplusBean (a role id, a numeric surplus type and a count)
 * inside BasePojo.
 */
package com.taldatec.logicserver.modular.surplus;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.surplus.RoleSurplusBean;

public class RoleSurplus extends BasePojo<RoleSurplusBean> {
	public RoleSurplus() {
		super(new RoleSurplusBean());
	}
	public RoleSurplus(RoleSurplusBean roleSurplusBean) {
		super(roleSurplusBean);
	}
	public RoleSurplus(long roleId, int type, int count) {
		super(new RoleSurplusBean(roleId, type, count));
	}
}
