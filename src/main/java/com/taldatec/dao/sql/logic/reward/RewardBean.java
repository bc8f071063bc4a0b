/*
 * Holds one role's reward and receive byte arrays as a persistable bean.
 */
package com.taldatec.dao.sql.logic.reward;

import com.taldatec.dao.BaseBean;

public class RewardBean extends BaseBean {
	private long roleId;
	private byte[] rewardData;
	private byte[] receiveData;
	
	public RewardBean() {

	}

	/**
	 * Takes an int role id, widened to long, and keeps both arrays as passed, without copying
	 * them.
	 */
	public RewardBean(int roleId, byte[] rewardData, byte[] receiveData) {
		this.roleId = roleId;
		this.rewardData = rewardData;
		this.receiveData = receiveData;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getRewardData() {
		return rewardData;
	}

	/**
	 * Stores a private copy so later changes to the caller's array don't reach the bean; null
	 * clears the field.
	 */
	public void setRewardData(byte[] rewardData) {
		this.rewardData = null;
		if (rewardData != null) {
			this.rewardData = new byte[rewardData.length];
			System.arraycopy(rewardData, 0, this.rewardData, 0, rewardData.length);
		}
	}

	public byte[] getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(byte[] receiveData) {
		this.receiveData = null;
		if (receiveData != null) {
			this.receiveData = new byte[receiveData.length];
			System.arraycopy(receiveData, 0, this.receiveData, 0, receiveData.length);
		}
	}
}
