/*
 * Contract for reading and writing one global timer per EGlobalTimerType, with times in epoch
 * milliseconds as GlobalTimerModular uses them.
 */
package com.taldatec.logicserver.modular.globaltimer;

import com.taldatec.data.enumflag.EGlobalTimerType;

public interface IGlobalTimerModular {

	/**
	 * 设置定时器时间
	 */
	public void setTimer(EGlobalTimerType type, long executeTime, long updateTime);
	
	/**
	 * 获取定时器时间
	 */
	public Long getTimer(EGlobalTimerType type);
}
