/*
 * Holds one super weapon definition row: ID, name and quality.
 */
package com.taldatec.data.superweapondef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class SuperWeaponDefData extends BaseDefData
{
	public int ID;
	public String Name;
	public QualityType Quality;
}
