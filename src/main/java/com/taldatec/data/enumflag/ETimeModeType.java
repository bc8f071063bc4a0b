/*
 * Three modes, each pairing a key with a value; valueOf(int) matches on the key, so 2 gives Normal
 * with value 8, and an unknown key gives null.
 */
package com.taldatec.data.enumflag;

public enum ETimeModeType {
	Short(1, 4), Normal(2, 8), Long(3, 12);

	private int key;
	private int value;

	private ETimeModeType(int key, int value) {
		this.key = key;
		this.value = value;
	}

	public static ETimeModeType valueOf(int value) {
		for (ETimeModeType temp : ETimeModeType.values()) {
			if (temp.key == value) {
				return temp;
			}
		}
		return null;
	}

	public int getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}

}
