/*
 * Lists the kinds of role wealth, each with a stored byte code; valueOf(int) maps a stored code
 * back to its constant and returns null for an unknown code.
 */
package com.taldatec.logicserver.modular.finance;

public enum FinanceType {
	MONEY(0), COIN(1), POWER(2), ENERGY(3), POPULAR(4),

	UNBIND_MONEY(5), BIND_MONEY(6),
	
	JINGYUAN(7),XIANGONG(8),SOULJAGE(9),YIXING(10),HONOR(11),SHENHUN(12);

	private byte value;

	FinanceType(int value) {
		this.value = (byte) value;
	}

	public byte getValue() {
		return this.value;
	}

	public static FinanceType valueOf(int value) {
		for (FinanceType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
