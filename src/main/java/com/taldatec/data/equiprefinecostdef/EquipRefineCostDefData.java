/*
 * Refine experience costs for one level and quality, with one field per non-accessory EquipType;
 * the fields are read by reflection, so their names must match the constant names.
 */
package com.taldatec.data.equiprefinecostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class EquipRefineCostDefData extends BaseDefData{
	public int ID;
	public int level;
	public QualityType Quality;
	
	public int Weapon;
	public int Helmet;
	public int Belt;
	public int Armour;
	
}
