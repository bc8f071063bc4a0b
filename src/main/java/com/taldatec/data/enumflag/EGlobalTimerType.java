/*
 * Lists server-wide timer kinds with ints starting at 1. valueOf(int) overloads the generated
 * valueOf(String) and scans in order, so 1 yields ResetTask and 0 yields null.
 */
package com.taldatec.data.enumflag;

/**
 * 全局定时任务类型，index存入全局定时器表
 */
public enum EGlobalTimerType {
	ResetTask		(1),  ///每日重置
	RankBalanceTask	(2),  ///排行结算
	;

	private final int index;

	private EGlobalTimerType(int index){
		this.index = index;
	}

	public int getIndex(){
		return this.index;
	}

	/**
	 * 按index查找，未列出的index返回null
	 */
	public static EGlobalTimerType valueOf(int index){
		for (EGlobalTimerType val : values()) {
			if (val.index == index)
				return val;
		}
		return null;
	}
}
