/*
 * Numeric codes for task categories; valueOf(int) scans the constants and returns Common (-1) for
 * unknown codes instead of null.
 */
package com.taldatec.data.enumflag;

public enum ETaskContentType {
	Common(-1), // 验证用
	DailyTask(0), // 每日任务
	Achieve(1), // 成就任务
	Day7(2), // 七日任务
	Activity(3), // 限时活动
	Grain(4), // 粮草战
	LongHun(5), // 化龙之心
	KillDragon(6) ,// 屠龙活动
	Rob(7) ,//掠夺
	 ;
	
	private int value;

	private ETaskContentType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ETaskContentType valueOf(int value) {
		for (ETaskContentType type : ETaskContentType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return Common;
	}
}
