/*
 * Numbers four luck grades 1 to 4 and resolves a code back to its grade by scanning all constants;
 * unknown codes give null.
 */
package com.taldatec.data.enumflag;

//审判类型
public enum ELuckyType {
	Normal(1),    // 普通
	Great(2),  // 大吉
	Luck(3), // 福运
	Perfect(4), // 完美
	;
	private final int value;
	
	ELuckyType(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
	
	 public static ELuckyType valueOf(int value)
     {
         for (ELuckyType type : values())
         {
             if (type.value == value)
                 return type;
         }
         return null;
     }
	
}
