/*
 * Equipment slot codes 1-7, looked up by valueOf(int), which returns null when nothing matches.
 * isAccessory splits the slots into accessories and the rest.
 */
package com.taldatec.data.enumflag;

public enum EquipType {
	Weapon(1),
	Helmet(2),
	Armour(3),
	Belt(4),
	Ring(5),
	Jade(6),
	ExpAccessory(7);

	private final int value;

	private EquipType(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}


	public static EquipType valueOf(int value) {
		for (EquipType type : values()) {
			if (type.value==value) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * Ring, Jade and ExpAccessory are accessories; Weapon, Helmet, Armour and Belt are not.
	 */
	public boolean isAccessory(){
		if(this == EquipType.Ring || this == EquipType.Jade
				|| this == EquipType.ExpAccessory){
			return true;
		}
		return false;
	}
}
