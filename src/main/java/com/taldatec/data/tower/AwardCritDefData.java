/*
 * Holds one award crit row: a lucky type, its reward percent and its selection weight.
 */
package com.taldatec.data.tower;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ELuckyType;

public class AwardCritDefData extends BaseDefData
{

	public int ID;
	public ELuckyType LuckyType;
	public int RewardPercent;
	public int Weight;
	
}
