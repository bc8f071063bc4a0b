/*
 * One awakening equipment item: name, quality, the Combines and Counts arrays, and a price.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class WakeUpEquipDefData extends BaseDefData{
	
	public int ID;
	public String Name;
	public QualityType Quality;		//品质
	public int[] Combines;
	public int[] Counts;
	public int Price;
	 
}
