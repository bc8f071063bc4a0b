/*
 * Carries the server-wide world boss record: the level, killer and lucker ids, two byte arrays and
 * the last reset time. The array setters store copies of the incoming arrays.
 */
package com.taldatec.dao.sql.logic.worldboss;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 服务器全局世界boss信息
 *
 */
public class WorldBossBean extends BaseBean {
	/**
	 * bossLevel starts at 1 until set; killerId and luckerId start at -1.
	 */
	private int bossLevel = 1;
	private long killerId = -1;
	private long luckerId = -1;
	private byte []bossInfo;
	private byte []rewardHistory;
	private Date lastResetTime;
	public int getBossLevel() {
		return bossLevel;
	}
	public void setBossLevel(int bossLevel) {
		this.bossLevel = bossLevel;
	}
	public long getKillerId() {
		return killerId;
	}
	public void setKillerId(long killerId) {
		this.killerId = killerId;
	}
	public long getLuckerId() {
		return luckerId;
	}
	public void setLuckerId(long luckerId) {
		this.luckerId = luckerId;
	}
	/**
	 * Returns the stored array itself, so changes a caller makes to it reach the bean.
	 */
	public byte[] getBossInfo() {
		return bossInfo;
	}
	/**
	 * A null argument clears the field; otherwise the bean keeps a fresh copy, so later changes to
	 * the caller's array do not reach it.
	 */
	public void setBossInfo(byte[] bossInfo) {
		this.bossInfo = null;
		if (null != bossInfo) {
			this.bossInfo = new byte[bossInfo.length];
			System.arraycopy(bossInfo, 0, this.bossInfo, 0, bossInfo.length);
		}
	}
	public byte[] getRewardHistory() {
		return rewardHistory;
	}
	public void setRewardHistory(byte[] rewardHistory) {
		this.rewardHistory = null;
		if (null != rewardHistory) {
			this.rewardHistory = new byte[rewardHistory.length];
			System.arraycopy(rewardHistory, 0, this.rewardHistory, 0, rewardHistory.length);
		}
	}
	public Date getLastResetTime() {
		return lastResetTime;
	}
	public void setLastResetTime(Date lastResetTime) {
		this.lastResetTime = lastResetTime;
	}
}
