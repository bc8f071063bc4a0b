/*
 * Holds one guild's persistent row, mixing scalar columns with two byte arrays that carry
 * serialized lists. A fresh bean has level 1 and an empty joinSetInfo, while every other field is
 * zero or null. createTime and deleteTime therefore stay null until they are set.
 */
package com.taldatec.dao.sql.logic.gang;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 帮派实体
 * 【对应表】t_game_gang
 */
public class GangBean extends BaseBean {

	/**
	 * 帮派ID
	 */
	private long gangId;

	/**
	 * 游戏区ID
	 */
	private long gameAreaId;

	/**
	 * 帮派名称
	 */
	private String name;

	/**
	 * 帮派旗帜
	 */
	private short flag;

	/**
	 * 帮派等级，新建帮派为1级
	 */
	private short level = 1;

	/**
	 * 帮派经验（资金）
	 */
	private int bankroll;

	/**
	 * 帮派进度
	 */
	private int schedule;

	/**
	 * 帮派状态
	 */
	private byte state;

	/**
	 * 入帮设置，空串表示未设置
	 */
	private String joinSetInfo = "";

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 解散时间
	 */
	private Date deleteTime;

	/**
	 * 帮派日志（GangLogListProto）
	 */
	private byte[] logs;

	/**
	 * 帮派留言（GangMessageListProto）
	 */
	private byte[] message;

	public GangBean() {
	}

	public long getGangId() {
		return gangId;
	}

	public void setGangId(long gangId) {
		this.gangId = gangId;
	}

	public long getGameAreaId() {
		return gameAreaId;
	}

	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getFlag() {
		return flag;
	}

	public void setFlag(short flag) {
		this.flag = flag;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		// level is a short, so it tops out at 32767, and an int argument needs an explicit cast at
		// the call site.
		this.level = level;
	}

	public int getBankroll() {
		return bankroll;
	}

	public void setBankroll(int bankroll) {
		this.bankroll = bankroll;
	}

	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public String getJoinSetInfo() {
		return joinSetInfo;
	}

	public void setJoinSetInfo(String joinSetInfo) {
		// Passing null replaces the empty-string default, so readers can no longer count on a
		// non-null value.
		this.joinSetInfo = joinSetInfo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(Date deleteTime) {
		this.deleteTime = deleteTime;
	}

	public byte[] getLogs() {
		return logs;
	}

	public void setLogs(byte[] logs) {
		// Keeps the caller's array itself rather than a copy, so later edits to that array change
		// what this bean holds. The same holds for setMessage and for both getters.
		this.logs = logs;
	}

	public byte[] getMessage() {
		return message;
	}

	public void setMessage(byte[] message) {
		this.message = message;
	}
}
