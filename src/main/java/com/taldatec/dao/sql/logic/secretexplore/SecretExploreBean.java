/*
 * Holds one role's record for one secret exploration: the role id and exploration id that the
 * two-argument constructor sets, plus a start level and a reward flag, both stored as byte.
 */
package com.taldatec.dao.sql.logic.secretexplore;

import com.taldatec.dao.BaseBean;

public class SecretExploreBean extends BaseBean {
	/**
	 * 角色ID
	 */
	private long roleId;
	
	/**
	 * 探险id
	 */
	private int secretId;
	
	/**
	 * 开始等级
	 */
	private byte startLevel;
	
	/**
	 * 是否领过奖励
	 */
	private byte isReward;
	
	/**
	 * Leaves every field at zero, for callers that fill the fields through setters.
	 */
	public SecretExploreBean(){
		
	}
	public SecretExploreBean(long roleId, int secretId){
		this.roleId = roleId;
		this.secretId = secretId;
	}
	
	public long getRoleId() {
		return this.roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getSecretId() {
		return this.secretId;
	}

	public byte getIsReward() {
		return this.isReward;
	}

	public byte getStartLevel() {
		return this.startLevel;
	}

	public void setStartLevel(byte startLevel) {
		this.startLevel = startLevel;
	}

	public void setIsReward(byte isReward) {
		this.isReward = isReward;
	}

	public void setSecretId(int secretId) {
		this.secretId = secretId;
	}

}
