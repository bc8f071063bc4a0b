/*
 * Holds one role's world boss record; the operator type inherited from BaseBean tells the data
 * provider whether to insert or update it.
 */
package com.taldatec.dao.sql.logic.roleboss;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 用户的世界boss数据,t_game_role_boss
 * 
 */
public class RoleBossBean extends BaseBean {

	private long roleId;
	/**
	 * 所选门派,ESchool
	 */
	private int attackChoose;
	/**
	 * 最大伤害数字
	 */
	private int maxDamage;
	/**
	 * 最大龙魂数字
	 */
	private int longHun;
	/**
	 * 上次重置时间
	 */
	private Date lastResetTime;
	
	/**
	 * Leaves every numeric field at 0 and lastResetTime at null until setters fill them.
	 */
	public RoleBossBean() {
		
	}
	
	public RoleBossBean(long roleId, int attackChoose) {
		this.roleId = roleId;
		this.attackChoose = attackChoose;
		// A new record starts its reset clock at creation time, while damage and long hun start at
		// 0.
		this.lastResetTime = new Date();
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public void setMaxDamage(int maxDamage) {
		this.maxDamage = maxDamage;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getAttackChoose() {
		return attackChoose;
	}

	public void setAttackChoose(int attackChoose) {
		this.attackChoose = attackChoose;
	}

	public int getLongHun() {
		return longHun;
	}

	public void setLongHun(int longHun) {
		this.longHun = longHun;
	}

	public Date getLastResetTime() {
		return lastResetTime;
	}

	public void setLastResetTime(Date lastResetTime) {
		this.lastResetTime = lastResetTime;
	}
	
}
