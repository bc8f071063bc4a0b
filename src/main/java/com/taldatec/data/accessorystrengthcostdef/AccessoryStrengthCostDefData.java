/*
 * Row of the accessory strengthening cost table: the essence needed per strengthening level and
 * equipment quality.
 */
package com.taldatec.data.accessorystrengthcostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class AccessoryStrengthCostDefData extends BaseDefData{
	
	public int ID;
	public int Level; //强化的等级
	public QualityType Quality; //装备的品质等级
	public int Exp; //提升到下一级自有的精华值
}
