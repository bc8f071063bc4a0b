/*
 * Wraps a role's stored world boss row, marks it for insert when it is created with a school
 * choice and for update on reset, and maps the chosen school to a buff id.
 */
package com.taldatec.logicserver.modular.roleboss;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.roleboss.RoleBossBean;
import com.taldatec.data.enumflag.ESchool;

import java.util.Date;

public class RoleBoss extends BasePojo<RoleBossBean> {

	public RoleBoss(long roleId, int choose) {
		super(new RoleBossBean(roleId, choose));
		this.getBean().setOperatorType(OperateType.ADD);
	}

	public RoleBoss(RoleBossBean roleBossBean) {
		super(roleBossBean);
	}


	/**
	 * Sets the school choice back to -1, which RoleBossModular.setAttackChoose requires before it
	 * accepts a new choice. Zeroes best damage and long hun, and stamps now as the reset time that
	 * checkReset compares against.
	 */
	public void reset() {
		getBean().setAttackChoose(-1);
		getBean().setMaxDamage(0);
		getBean().setLongHun(0);
		getBean().setLastResetTime(new Date());
		
		getBean().setOperatorType(OperateType.UPDATE);
	}
	
	public int getBuffId(){
		// Only the four listed schools yield a buff id; any other school gives -1.
		switch (ESchool.valueOf(getBean().getAttackChoose())) {
		case ShuShan:
			return 70005;
		case MoJiao:
			return 70006;
		case KunLun:
			return 70007;
		case EMei:
			return 70008;
		default:
			return -1;
		}
	}
}
