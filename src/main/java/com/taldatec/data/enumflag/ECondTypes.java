/*
 * Condition kinds coded 1 to 3; valueOf(int) returns the matching constant, or null for any other
 * code such as 0.
 */
package com.taldatec.data.enumflag;

public enum ECondTypes {
	/**无条件*/
	AllAccept(1),
	/**要求战斗力高于参数*/
	NeedBattlePower(2),
	/**同意*/
	NeedConfim(3),
	;
	
	private final int value;
	
	private ECondTypes(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static ECondTypes valueOf(int value) {
		for(ECondTypes type : ECondTypes.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
}
