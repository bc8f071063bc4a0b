/*
 * A public-field record of one equipment definition: its identity, slot type, quality, price and
 * experience, growth values and base stats. EquipDefDataManager keeps these records.
 */
package com.taldatec.data.equipdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;

public class EquipDefData extends BaseDefData{
	public int ID;
	public String Name;
	public String Description;
	/**
	 * EquipDefDataManager.getEquipType returns this field.
	 */
	public EquipType EquipType;
	public QualityType Quality;
	public int GroupID;
	public int Price;
	public int Exp;
	public String Icon;
	public int GrowupMaxHP;
	public int GrowupAttack;
	public int GrowupPhysicsDefense;
	public int GrowupMagicDefense;
	public int MaxHp;
	public int MaxMp;
	public int Attack;
	public int PhyDefense;
	public int MagDefense;
	public int MaxCount;

	public int XuanTie;
	public int SoulJage;
}
