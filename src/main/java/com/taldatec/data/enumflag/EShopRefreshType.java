/*
 * Numbers the four ways a shop can be refreshed, codes 0 to 3, and resolves a code back to its
 * constant, returning null for any other code.
 */
package com.taldatec.data.enumflag;

public enum EShopRefreshType {

    System(0),  //系统自动刷新
    Free(1),    //免费刷新
    Item(2),    //刷新道具
    Yuanbao(3), //消耗元宝
    ;

    private final int value;
	EShopRefreshType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	 public static EShopRefreshType valueOf(int value)
   {
       for (EShopRefreshType type : values())
       {
           if (type.value == value)
               return type;
       }
       return null;
   }
}
