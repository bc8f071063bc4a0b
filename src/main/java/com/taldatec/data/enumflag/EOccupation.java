/*
 * Two constants, Man with code 0 and Woman with code 1; valueOf maps a code back to its constant
 * and returns null for anything else.
 */
package com.taldatec.data.enumflag;

// 性别
public enum EOccupation {
	
	Man(0),    // 男
	Woman(1),  // 女
	;
	private final int value;
	
	EOccupation(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
	
	 public static EOccupation valueOf(int value)
     {
         for (EOccupation type : values())
         {
             if (type.value == value)
                 return type;
         }
         return null;
     }
}
