/*
 * Carries a role id and an integer floor; the operator type read by PracticeProvider comes from
 * BaseBean.
 */
package com.taldatec.dao.sql.logic.practice;

import com.taldatec.dao.BaseBean;

public class PracticeBean extends BaseBean{
	private long roleId;
	private int floor;
	
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getFloor() {
		return floor;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	
	
}
