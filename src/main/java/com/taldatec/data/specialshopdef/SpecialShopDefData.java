/*
 * Plain row of the special shop table, grouped by its Tab in the manager below; the other fields
 * are int settings plus a description string.
 */
package com.taldatec.data.specialshopdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ETab;

public class SpecialShopDefData extends BaseDefData{
	public int ID;
	public ETab Tab;
	public int GoodsGroupID;
	public String Description;
	public int OpenControl;
	public int AutoFreshDuration;
	public int FreeFreshDuration;
	public int MaxFreeNum;
	public int TokenPrice;
	public int Price;
	public int MaxFreshNum;
}
