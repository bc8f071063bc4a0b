/*
 * Numbers three patrol modes 1 to 3; valueOf returns the mode with a matching code, or null for
 * anything else.
 */
package com.taldatec.data.enumflag;

/** 巡逻模式 */
public enum EPatrolModeType {
	Normal(1), // "普通巡逻"
	Middle(2), // "中级巡逻"
	High(3), // "无尽魔潮"
	;
	private int value;

	EPatrolModeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static EPatrolModeType valueOf(int value) {
		for (EPatrolModeType type : values()) {
			if (type.value == value)
				return type;
		}
		return null;
	}

}
