package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;

/**
 * Equipment needed to clear one wakeup stage within a group.
 */
public class WakeUpEquipGroupDefData extends BaseDefData{
	
	public int ID;
	public int GroupID;				//分组，用于激活消耗配置分组
	public int WakeUpLevel;			//觉醒等级
	public int WakeUpStateLevel;	//觉醒阶段  每个觉醒等级内有多个阶段
	public int[] Equip;				//该阶段 需要集齐 的 WakeUpEquipDefData 的ID
	 
}
