/*
 * Integer codes for entity categories. valueOf(int) returns the matching constant, or null for an
 * unknown code.
 */
package com.taldatec.data.enumflag;

public enum EntityCategroy {

	None(0),
	Physics(1),
	Magic(2),
	Defense(3),
	Heal(4),
	MainRoleMagic(5),
	MainRolePhysics(6),
	;
	private int value;

	private EntityCategroy(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static EntityCategroy valueOf(int value) {
		for (EntityCategroy type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}
}
