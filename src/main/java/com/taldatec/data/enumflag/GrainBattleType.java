/*
 * Two grain battle kinds, Common (1) and Revenge (2); valueOf(int) returns null for any other
 * code.
 */
package com.taldatec.data.enumflag;

public enum GrainBattleType {
	Common(1),
	Revenge(2),
	;


	private int value;

	private GrainBattleType(int value){
		this.value = value;
	}

	public static GrainBattleType valueOf(int value) {
		for (GrainBattleType type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}
}
