/*
 * Holds one server-wide timer row: an int timer type, the scheduled time and the last update time.
 * The type is a plain int, which EGlobalTimerType.valueOf(int) maps back to an enum value. For
 * example, 2 gives RankBalanceTask, and any unlisted value gives null.
 */
package com.taldatec.dao.sql.logic.globaltimer;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 全局定时器实体
 * 【对应表】t_game_global_timer
 */
public class GlobalTimerBean extends BaseBean {

	/**
	 * 定时器类型
	 */
	private int globalTimerType;

	/**
	 * 定时时间
	 */
	private Date timer;

	/**
	 * 更新时间
	 */
	private Date updateTime;

	public GlobalTimerBean() {
	}

	public GlobalTimerBean(int globalTimerType, Date timer, Date updateTime) {
		this.globalTimerType = globalTimerType;
		this.timer = timer;
		this.updateTime = updateTime;
	}

	public int getGlobalTimerType() {
		return globalTimerType;
	}

	public void setGlobalTimerType(int globalTimerType) {
		this.globalTimerType = globalTimerType;
	}

	public Date getTimer() {
		return timer;
	}

	public void setTimer(Date timer) {
		this.timer = timer;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
