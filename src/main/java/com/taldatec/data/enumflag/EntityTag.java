/*
 * Integer codes for entity tags. valueOf(int) resolves a stored code and returns null when none
 * matches.
 */
package com.taldatec.data.enumflag;

public enum EntityTag {
	None(0),
	BornPoint(1),
	BattleRoot(2),
	AutoFill(3);


	private final int value;

	private EntityTag(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}


	public static EntityTag valueOf(int value) {
		for (EntityTag type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}
}
