/*
 * One strengthen definition per equipment quality: an ID plus five integer values, Normal and
 * Crit2 through Crit5.
 */
package com.taldatec.data.equipstrengthendef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class EquipStrengthenDefData extends BaseDefData {
	
	// id
	public int ID;
	
	// 品质
	public QualityType Quality;
	
	public int Normal;
	
	public int Crit2;
	
	public int Crit3;
	
	public int Crit4;
	
	public int Crit5;
}
