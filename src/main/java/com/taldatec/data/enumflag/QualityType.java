/*
 * Quality grades from None (0) to Red (6), plus MainRole (7). valueOf(int) resolves a stored code
 * and returns null when no grade matches.
 */
package com.taldatec.data.enumflag;

public enum QualityType {
	None(0),
	White(1),
	Green(2),
	Blue(3),
	Purple(4),
	Orange(5),
	Red(6),
	MainRole(7);

	private final int value;

	private QualityType(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static QualityType valueOf(int value) {
		for (QualityType type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}

}
