/*
 * Numbers a fairy's patrol states 0 to 5; valueOf finds the constant whose code matches by linear
 * scan and returns null when none does.
 */
package com.taldatec.data.enumflag;

/**
 * 仙灵巡逻状态
 */
public enum EFairyStateType {

	Unlock(0), // 未开启
	CanChallenge(1), // 可挑战
	CanPatrol(2), // 可进行巡逻
	PatrolIng(3), // 巡逻中
	DevilIng(4), // 无尽魔潮中
	PatrolAward(5), // 巡逻奖励(可领取奖励)
	;
	private int value;

	EFairyStateType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static EFairyStateType valueOf(int value) {
		for (EFairyStateType type : values()) {
			if (type.value == value)
				return type;
		}
		return null;
	}

}
