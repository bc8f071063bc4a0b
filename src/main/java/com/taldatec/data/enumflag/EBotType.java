/*
 * Codes the two bot kinds as 1 and 2; valueOf(int) returns the matching constant or null.
 */
package com.taldatec.data.enumflag;

public enum EBotType {
	/** 试炼场BotArena */
	ArenaBot(1),
	/** 打劫BotRob */
	RobBot(2),
	;
	
	private final int value;
	
	private EBotType(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EBotType valueOf(int value) {
		for(EBotType type : EBotType.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
	
}
