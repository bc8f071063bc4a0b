/*
 * Numbers three grain states 0 to 2 and maps a code back to its constant, returning null for any
 * code outside that range.
 */
package com.taldatec.data.enumflag;

// 粮草状态
public enum EGrainState {
	Close(0),
	Ing(1), //可分享
	Award(2), //奖励

	;
	private final int value;
	
	EGrainState(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
	
	 public static EGrainState valueOf(int value)
    {
        for (EGrainState type : values())
        {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
