/*
 * Holds the coin and stuff cost of strengthening at one level and quality.
 */
package com.taldatec.data.superweapondef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class SuperWeaponStrengthenDefData extends BaseDefData
{

	public int ID;
	public int Level;
	public QualityType Quality;
	public int CostCoin;
	public int CostStuff;
}
