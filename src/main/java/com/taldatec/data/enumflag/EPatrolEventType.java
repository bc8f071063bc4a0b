/*
 * Numbers patrol events 0 to 8, with None at 0 as the empty event.
 */
package com.taldatec.data.enumflag;

/** 巡逻事件类型 */
public enum EPatrolEventType {
	None(0), 
	PatrolBegin(1),// "开始巡逻"
	RoleDrop(2), // "角色掉落"
	SpecialtyDrop(3), // "珍品掉落"
	TopDrop(4), // "绝世掉落"
	EtcDrop(5), // "其他物品掉落"
	DevilInvade(6), // "魔潮来袭"
	KillDevil(7), // "击杀惊喜"
	PatrolFinish(8),// "巡逻结束"
	;
	private int value;

	EPatrolEventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * An unmatched code falls back to None instead of null, so valueOf(9) returns None and callers
	 * never receive null here.
	 */
	public static EPatrolEventType valueOf(int value) {
		for (EPatrolEventType type : values()) {
			if (type.value == value)
				return type;
		}
		return None;
	}
}
