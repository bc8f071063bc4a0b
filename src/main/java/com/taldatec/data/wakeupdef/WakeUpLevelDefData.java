/*
 * Maps an awakening level to the card level required for it.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;

public class WakeUpLevelDefData extends BaseDefData{
	
	public int ID;
	public int Level;			//玩家卡牌等级
	public int WakeUpLevel;		//卡牌觉醒阶级
	 
}
