/*
 * One row of equipment strengthening cost for a strength level and quality, holding one integer
 * cost per equipment slot.
 */
package com.taldatec.data.equipstrengthencostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class EquipStrengthenCostDefData extends BaseDefData {
	
	public int ID;
	
	// 强化等级
	public int Level;
	
	// 品质
	public QualityType Quality;
	
	// 武器
	public int Weapon;
	
	// 头盔
	public int Helmet;
	
	// 腰带
	public int Belt;
	
	// 护甲
	public int Armour;
	
}
