/*
 * Holds one role's reward state for one stage as three byte fields, one per chest. BaseBean
 * supplies the operator type that StageRewardDataProvider reads to choose between insert and
 * update.
 */
package com.taldatec.dao.sql.logic.stagereward;

import com.taldatec.dao.BaseBean;

public class StageRewardBean extends BaseBean {
	
	private long roleId;
	private int stageId;
	private byte chest1;
	private byte chest2;
	private byte chest3;

	public StageRewardBean() {}
	
	/**
	 * The three chest fields stay 0 until their setters are called.
	 */
	public StageRewardBean(long roleId, int stageId) {
		this.roleId = roleId;
		this.stageId = stageId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public byte getChest1() {
		return chest1;
	}

	public void setChest1(byte chest1) {
		this.chest1 = chest1;
	}

	public byte getChest2() {
		return chest2;
	}

	public void setChest2(byte chest2) {
		this.chest2 = chest2;
	}

	public byte getChest3() {
		return chest3;
	}

	public void setChest3(byte chest3) {
		this.chest3 = chest3;
	}
}
