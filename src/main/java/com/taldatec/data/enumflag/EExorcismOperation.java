/*
 * Numbers the four operations on an exorcism demon as codes 1 to 4; valueOf scans the constants
 * and returns null for any other code.
 */
package com.taldatec.data.enumflag;

//五灵灵妖操作类型
public enum EExorcismOperation {
	
	Find(1),
	Share(2),
	Kill(3),
	RunAway(4)

;

	private final int value;
	EExorcismOperation(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
	
	 public static EExorcismOperation valueOf(int value)
     {
         for (EExorcismOperation type : values())
         {
             if (type.value == value)
                 return type;
         }
         return null;
     }
	
}
