/*
 * Tags the world boss reward kinds with fixed integer codes, 1 and 2.
 */
package com.taldatec.logicserver.modular.worldboss;

enum RewardType {
	/**
	 * 《最后一击的奖励》
	 */
	Kill(1),
	/**
	 * 《幸运的奖励》
	 */
	Lucky(2);

	private final int value;

	private RewardType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Scans values() in order; an unmatched code such as 3 returns null rather than throwing.
	 */
	public static RewardType valueOf(int value) {
		for (RewardType type : RewardType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
