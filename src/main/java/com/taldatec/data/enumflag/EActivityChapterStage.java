/*
 * Lists the states an activity chapter can be in, each with an integer code; valueOf maps a code
 * back to its constant, or to null when none matches.
 */
package com.taldatec.data.enumflag;

public enum EActivityChapterStage {
	/**开启*/
	Open(0),
	/**时间没到*/
	WeekNoMatch(1),
	/**没到派系开启等级*/
	LevelNoMatch(2),
	;
	
	private final int value;
	
	private EActivityChapterStage(int value)	{
		this.value = value;
	}
	public int getValue() {
		return this.value;
	}
	
	public static EActivityChapterStage valueOf(int value) {
		for(EActivityChapterStage type : EActivityChapterStage.values())	{
			if(type.value == value)
				return type;
		}
		return null;
	}
	
}
