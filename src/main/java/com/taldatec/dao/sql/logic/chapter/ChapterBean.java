/*
 * Holds one role's progress on one chapter: challenge and reset counters, a start level and two
 * byte flags. It also carries the operator type inherited from BaseBean, which ChapterDataProvider
 * uses to choose between insert and update.
 */
package com.taldatec.dao.sql.logic.chapter;

import com.taldatec.dao.BaseBean;

/**
 * 玩家角色关卡数据BEAN
 */
public class ChapterBean extends BaseBean {

	private long roleId;

	/**
	 * 关卡ID
	 */
	private int chapterId;

	/**
	 * 挑战次数
	 */
	private int challengeTimes;

	/**
	 * 开始等级
	 */
	private byte startLevel;

	/**
	 * 是否完成 0-未完成 1-已完成
	 */
	private byte isReward;

	/**
	 * 是否首次完成奖励
	 */
	private byte isFirstReward;

	/**
	 * 重置次数
	 */
	private int resetTimes;

	public ChapterBean() {
		super();
	}

	/**
	 * Sets only the key pair; the counters, the start level and both flags start at zero.
	 */
	public ChapterBean(long roleId, int chapterId) {
		super();
		this.roleId = roleId;
		this.chapterId = chapterId;
	}

	/**
	 * Also sets the challenge count and the start level; isReward, isFirstReward and resetTimes
	 * stay zero.
	 */
	public ChapterBean(long roleId, int chapterId, int challengeTimes,
			byte startLevel) {
		super();
		this.roleId = roleId;
		this.chapterId = chapterId;
		this.challengeTimes = challengeTimes;
		this.startLevel = startLevel;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getChallengeTimes() {
		return challengeTimes;
	}

	public void setChallengeTimes(int challengeTimes) {
		this.challengeTimes = challengeTimes;
	}

	public byte getStartLevel() {
		return startLevel;
	}

	/**
	 * A byte holds only -128 to 127, so callers must cast and keep levels within that range.
	 */
	public void setStartLevel(byte startLevel) {
		this.startLevel = startLevel;
	}

	public byte getIsReward() {
		return isReward;
	}

	public void setIsReward(byte isReward) {
		this.isReward = isReward;
	}

	public byte getIsFirstReward() {
		return isFirstReward;
	}

	public void setIsFirstReward(byte isFirstReward) {
		this.isFirstReward = isFirstReward;
	}

	public int getResetTimes() {
		return resetTimes;
	}

	public void setResetTimes(int resetTimes) {
		this.resetTimes = resetTimes;
	}

}
