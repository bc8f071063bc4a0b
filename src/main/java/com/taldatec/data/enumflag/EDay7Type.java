/*
 * Two kinds, task and shop, coded 1 and 2; valueOf(int) returns the match or null.
 */
package com.taldatec.data.enumflag;

public enum EDay7Type {
	/** 任务 */
	Task(1),
	/** 商店 */
	Shop(2),
	;
	
	private int value;
	
	private EDay7Type(int value){
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EDay7Type valueOf(int value) {
		for(EDay7Type type : EDay7Type.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
}
