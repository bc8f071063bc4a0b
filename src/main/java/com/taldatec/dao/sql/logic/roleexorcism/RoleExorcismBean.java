/*
 * Holds one role's exorcism record: role and boss levels, best and total damage, and an opaque
 * reward byte array. The operator type inherited from BaseBean decides how the data provider
 * writes it.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import com.taldatec.dao.BaseBean;

/**
 * 用户的驱魔秘境数据,t_game_role_exorcism
 * 
 */
public class RoleExorcismBean extends BaseBean {

	private long roleId;

	/**
	 * 角色等级
	 */
	private int roleLevel;
	/**
	 * boss等级
	 */
	private int bossLevel;
	/**
	 * 最大伤害数字
	 */
	private int maxDamage;
	/**
	 * 总伤害数字
	 */
	private int sumDamage;
	
	/**
	 * The setter stores its own copy, but the getter returns the stored array itself, so edits
	 * made through the getter's result change the bean.
	 */
	private byte[] rewardInfo;

	public RoleExorcismBean() {

	}

	/**
	 * Only the role id is set, widened from int to long; the other fields stay 0 or null.
	 */
	public RoleExorcismBean(int roleId, int yixing) {
		this.roleId = roleId;

	}

	public int getBossLevel() {
		return bossLevel;
	}

	public void setBossLevel(int bossLevel) {
		this.bossLevel = bossLevel;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public void setMaxDamage(int maxDamage) {
		this.maxDamage = maxDamage;
	}

	public int getSumDamage() {
		return sumDamage;
	}

	public void setSumDamage(int sumDamage) {
		this.sumDamage = sumDamage;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getRewardInfo() {
		return rewardInfo;
	}

	public void setRewardInfo(byte[] rewardInfo) {
		// Cleared first so that a null argument leaves the field null. Otherwise a fresh array of
		// the same length receives a full copy, so a 3-byte input yields a new 3-byte array that
		// later edits to the input do not reach.
		this.rewardInfo = null;
		if(rewardInfo != null){
			this.rewardInfo = new byte[rewardInfo.length];
			System.arraycopy(rewardInfo, 0, this.rewardInfo, 0, rewardInfo.length);
		}
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

}
