/*
 * Plain data holder for one wake-up equipment entry of a role, persisted by WakeUpEquipDao and
 * batched through WakeUpEquipProvider by the operator type inherited from BaseBean.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.taldatec.dao.BaseBean;

public class WakeUpEquipBean extends BaseBean{
	private long roleId;
	private int refWakeUpEquipId;
	/**
	 * Not range-checked here; any int, zero or negative included, is stored as given.
	 */
	private int num;
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getRefWakeUpEquipId() {
		return refWakeUpEquipId;
	}
	public void setRefWakeUpEquipId(int refWakeUpEquipId) {
		this.refWakeUpEquipId = refWakeUpEquipId;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
}
