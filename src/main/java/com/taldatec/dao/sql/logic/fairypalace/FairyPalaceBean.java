/*
 * Holds one role's fairy palace record: int reference ids and counters, three Date fields, a
 * helper role id, and two byte arrays. Scalar and Date fields use plain getters and setters; only
 * the two array setters differ, storing copies of their input.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import com.taldatec.dao.BaseBean;

import java.util.Date;

public class FairyPalaceBean extends BaseBean {

	private long roleId;

	private int refId;

	private int cardRefId;

	private int cardAdvanceLevel;

	private int patrolModeRefId;

	private int patrolProductCount;

	private int challengePass;

	/**
	 * The Date setters store the reference they receive, with no copy and no null check.
	 */
	private Date patrolTime;

	private Date monsterTime;

	private Date helpedTime;

	private long helperRoleId;

	private byte[] awardPool;

	private byte[] logIds;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getRefId() {
		return refId;
	}

	public void setRefId(int refId) {
		this.refId = refId;
	}

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}

	public int getPatrolModeRefId() {
		return patrolModeRefId;
	}

	public void setPatrolModeRefId(int patrolModeRefId) {
		this.patrolModeRefId = patrolModeRefId;
	}

	public int getPatrolProductCount() {
		return patrolProductCount;
	}

	public void setPatrolProductCount(int patrolProductCount) {
		this.patrolProductCount = patrolProductCount;
	}

	public Date getPatrolTime() {
		return patrolTime;
	}

	public void setPatrolTime(Date patrolTime) {
		this.patrolTime = patrolTime;
	}

	public Date getMonsterTime() {
		return monsterTime;
	}

	public void setMonsterTime(Date monsterTime) {
		this.monsterTime = monsterTime;
	}

	public Date getHelpedTime() {
		return helpedTime;
	}

	public void setHelpedTime(Date helpedTime) {
		this.helpedTime = helpedTime;
	}

	public long getHelperRoleId() {
		return helperRoleId;
	}

	public void setHelperRoleId(long helperRoleId) {
		this.helperRoleId = helperRoleId;
	}

	/**
	 * Returns the held array itself rather than a copy, so changes made by the caller alter this
	 * bean's state.
	 */
	public byte[] getAwardPool() {
		return awardPool;
	}

	/**
	 * Clears the field first, then stores a fresh copy when the input is non-null; a 5-byte input
	 * yields a new 5-byte array, which later edits to the caller's array leave unchanged.
	 */
	public void setAwardPool(byte[] awardPool) {
		this.awardPool = null;
		if (awardPool != null) {
			this.awardPool = new byte[awardPool.length];
			System.arraycopy(awardPool, 0, this.awardPool, 0, awardPool.length);
		}
	}

	public int getChallengePass() {
		return challengePass;
	}

	public void setChallengePass(int challengePass) {
		this.challengePass = challengePass;
	}

	public byte[] getLogIds() {
		return logIds;
	}

	/**
	 * Follows the same copy rule as setAwardPool: null clears the field, otherwise a new array of
	 * equal length is filled.
	 */
	public void setLogIds(byte[] logIds) {
		this.logIds = null;
		if (logIds != null) {
			this.logIds = new byte[logIds.length];
            System.arraycopy(logIds, 0, this.logIds, 0, logIds.length);
		}
	}

    public int getCardAdvanceLevel() {
        return cardAdvanceLevel;
    }

    public void setCardAdvanceLevel(int cardAdvanceLevel) {
        this.cardAdvanceLevel = cardAdvanceLevel;
    }
}
