/*
 * Numbers league operations so they can be looked up by code; valueOf scans in declaration order
 * and returns null on a miss.
 */
package com.taldatec.data.enumflag;

//仙盟操作
public enum EGangOperation {

    Create(1),    // 创建
    Delete(2),   // 解散
    join(3),        // 加入
    Promotion(5),  // 晋升
    Demotion(6), //降级
    Transfer(7), //转让
    kick(8), //剔除
    Quit(9),//退出
    LevelUp(10), //升级
    ChangeLeader(11),//上任盟主
    ;
	private final int value;
	
	EGangOperation(int value)
	{
		this.value = value;
	}
	public int getValue()
	{
		return this.value;
	}
	
	 /**
	  * Code 4 has no constant, so valueOf(4) returns null, as does any code below 1 or above 11.
	  */
	 public static EGangOperation valueOf(int value)
     {
         for (EGangOperation type : values())
         {
             if (type.value == value)
                 return type;
         }
         return null;
     }
}
