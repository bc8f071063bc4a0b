/*
 * Pairs the closed and open states with codes 0 and 1; valueOf(int) scans the constants and yields
 * null for any other code.
 */
package com.taldatec.data.enumflag;

/**
 * 活动开启方式
 */
public enum EActivityOpenType {
	/**关闭*/
	Close(0),
	/**开启*/
	Open(1),
	;
	
	private final int value;
	
	private EActivityOpenType(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EActivityOpenType valueOf(int value) {
		for(EActivityOpenType type : EActivityOpenType.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
}
