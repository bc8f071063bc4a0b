/*
 * Config row of card attributes for one group and level: HP, attack, MP, defenses, crit and parry
 * chances with reductions, and starting MP.
 */
package com.taldatec.data.propdef;

import com.taldatec.data.BaseDefData;

public class PropDefData extends BaseDefData {
	public int ID;
	public int GroupID;
	public int Level;
	public int MaxHp;
	public int Attack;
	public int MaxMp;
	public int PhyDefense;
	public int MagDefense;
	public int CritChance;
	public int CritChanceReduction;
	public int ParryChance;
	public int ParryChanceReduction;
	public int DefaultMp;
}
