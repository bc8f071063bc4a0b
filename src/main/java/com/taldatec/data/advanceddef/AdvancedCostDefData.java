/*
 * Plain data holder for one advancement cost row, filed by its manager under AdvancedLevel,
 * Quality and Category, with the remaining int amounts carried as read.
 */
package com.taldatec.data.advanceddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;

public class AdvancedCostDefData extends BaseDefData{

	public int ID;
	public int AdvancedLevel;
	public QualityType Quality;
	public EntityCategroy Category;
	public int NeedLevel;
	public int Medicine;
	public int Coin;
	public int Card;
}
