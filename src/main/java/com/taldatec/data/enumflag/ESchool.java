/*
 * Numbers the four schools 1 to 4, with None at 0, and looks a code up by linear scan.
 */
package com.taldatec.data.enumflag;

public enum ESchool {
	None(0),    //无
	ShuShan(1),    //蜀山
	MoJiao(2),  //魔教
	KunLun(3),   //昆仑
	EMei(4),    //峨眉
	/**
	 * Count holds 5, one past the last school code, and valueOf(5) resolves to it like any other
	 * constant.
	 */
	Count(5),
	;
	

	private final int value;

	ESchool(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	public static ESchool valueOf(int value)
	{
		for (ESchool type : values())
		{
			if (type.value == value)
				return type;
		}
		return null;
    }
}
