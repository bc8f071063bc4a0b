/*
 * One awakening cost row, keyed by group, awakening level and stage, giving gold, currency,
 * partner and card costs.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;

public class WakeUpCostDefData extends BaseDefData{
	
	public int ID;
	public int WakeUpLevel;
	public int WakeUpStateLevel;
	
	public int GroupID;					//消耗组合分组，用于激活消耗配置分组
	public int Gold; 					//觉醒消耗金币
	public int PCostID; 					//p币消耗
	public int Partner; 					//伙伴参数  0表示没有
	public int Card;						//卡牌参数  0表示没有
}
