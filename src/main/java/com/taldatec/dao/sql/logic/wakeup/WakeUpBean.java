/*
 * Plain data holder for one wake-up record of a role. WakeUpDao reads and writes it, and
 * WakeUpProvider moves it through saves using the operator type inherited from BaseBean to choose
 * between add, update and delete.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.taldatec.dao.BaseBean;

public class WakeUpBean extends BaseBean{
	
	/**
	 * Owning role; records are loaded per role id through getWakeUpBeanList.
	 */
	private long roleId;
	private long cardId;
	private int wakeUpLevel;
	private int wakeUpStateLevel;
	/**
	 * Kept as one string; nothing in this class parses or checks it.
	 */
	private String wearWakeUpEquipIds;
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getWakeUpLevel() {
		return wakeUpLevel;
	}
	public void setWakeUpLevel(int wakeUpLevel) {
		this.wakeUpLevel = wakeUpLevel;
	}
	public int getWakeUpStateLevel() {
		return wakeUpStateLevel;
	}
	public void setWakeUpStateLevel(int wakeUpStateLevel) {
		this.wakeUpStateLevel = wakeUpStateLevel;
	}
	public long getCardId() {
		return cardId;
	}
	public void setCardId(long cardId) {
		this.cardId = cardId;
	}
	public String getWearWakeUpEquipIds() {
		return wearWakeUpEquipIds;
	}
	public void setWearWakeUpEquipIds(String wearWakeUpEquipIds) {
		this.wearWakeUpEquipIds = wearWakeUpEquipIds;
	}
	
}
