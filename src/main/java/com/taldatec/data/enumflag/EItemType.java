package com.taldatec.data.enumflag;

//道具类型
public enum EItemType {

    None(0),    // 无
    FostBolus(1),   // 培养丹
    AdvancedBolus(2),   // 进阶丹
    Box(3),   // 宝箱
    RefineStone(4),   // 洗炼石
    AccessoryRefineStone(5), //升星石
    WakeUpBolus(6),  //觉醒丹
    DestinyStone(7),  //缘力石
    RefreshToken(8),  //刷新道具
    PracticeMirror(9), //修炼镜
    RedCardElite(10),  //弑尸令
    FreeRobCard(11),  //免费劫粮卡
    ArtifactStrengthStone(12), //法宝强化石
    FashionElite(13),//时装
    RedEquipElite(14), //红装本道具
    SuperWeaponElite(15), //护心镜
    ArtifactRefineStone(16), //法宝洗炼石
	;
	private final int value;
	
	EItemType(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
	
	 /**
	  * Linear lookup that returns null for codes outside 0..16. None is returned only for an
	  * explicit 0, never as the fallback for an unknown code.
	  */
	 public static EItemType valueOf(int value)
   {
       for (EItemType type : values())
       {
           if (type.value == value)
               return type;
       }
       return null;
   }
	
}
