package com.taldatec.data.enumflag;

public enum EShopType {
	None(0),
	Mysterious(1),  //神秘商店
	Special(2),     //特惠商店
	Arena(3),       //竞技场商店
	XianGong(4),    //仙功商店
	QuashSoulTower(5), //镇魂塔商店
	Diamond(6),       //元宝商店
	Alliance(7),       //仙盟商店
	Magic(8),         //法宝商店
	WakeUp(9),        //觉醒商店
	/**
	 * Fashion(11) is declared before Hide(10), so declaration order and ordinal() do not follow
	 * the numeric codes. Lookups should use getValue() or valueOf.
	 */
	Fashion(11),      //时装商店
	Hide(10),         //隐藏商店
	Explore1(101),    //探索商店1
	Explore2(102),    //探索商店2
	Explore3(103),    //探索商店3
	Explore4(104),    //探索商店4
	Explore5(105),    //探索商店5
	Explore6(106),    //探索商店6
	Explore7(107),    //探索商店7
	Explore8(108),    //探索商店8
	Explore9(109),    //探索商店9
	Explore10(200),   //探索商店10
	Explore11(201),   //探索商店11
	Explore12(202),   //探索商店12
	;

    private final int value;
	EShopType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	 /**
	  * The codes are sparse, with 0..11, 101..109 and 200..202, and any other code returns null.
	  */
	 public static EShopType valueOf(int value)
   {
       for (EShopType type : values())
       {
           if (type.value == value)
               return type;
       }
       return null;
   }

}
