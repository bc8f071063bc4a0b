/*
 * Chat channels with codes 0 to 3; valueOf(int) maps a code to its channel, or to null when none
 * matches.
 */
package com.taldatec.data.enumflag;

public enum EChatType {

	/**默认*/
	Default(0),
	/**私聊*/
	P2P(1),
	/**世界频道*/
	World(2),
	/**校园频道*/
	School(3),
	;
	
	private final int value;
	
	private EChatType(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EChatType valueOf(int value) {
		for(EChatType type : EChatType.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
}
