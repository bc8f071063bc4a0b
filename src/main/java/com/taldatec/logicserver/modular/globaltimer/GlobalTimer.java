/*
 * Wraps a GlobalTimerBean, whose timer and update time are Dates, and converts between those Dates
 * and epoch milliseconds: the three-argument constructor builds a bean from millisecond values,
 * and getTimer reads the timer back as milliseconds.
 */
package com.taldatec.logicserver.modular.globaltimer;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.globaltimer.GlobalTimerBean;

import java.util.Date;

/**
 * 封装数据库dbean的模型对象（全局定时器）
 */
public class GlobalTimer extends BasePojo<GlobalTimerBean>{

	/**
	 * 构造数据，默认创建一个新的数据库实体
	 */
	public GlobalTimer() {
		super(new GlobalTimerBean());
	}
	
	/**
	 * 构造数据，传入一个数据库实体
	 */
	public GlobalTimer(GlobalTimerBean globalTimerBean) {
		super(globalTimerBean);
	}

	public GlobalTimer(int globalTimerType, long timer, long updateTime) {
		super(new GlobalTimerBean(globalTimerType, new Date(timer), new Date(updateTime)));
	}

	/**
	 * 获得timer
	 */
	public Long getTimer() {
		// A null Date stays null rather than becoming 0, so a caller can tell an unset timer from
		// a real time.
		return this.getBean().getTimer() == null ? null : this.getBean().getTimer().getTime();
	}
}
