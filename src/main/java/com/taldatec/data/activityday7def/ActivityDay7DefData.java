package com.taldatec.data.activityday7def;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDay7Type;
import com.taldatec.data.enumflag.EDropType;

/** 7日活动数据*/ 
public class ActivityDay7DefData extends BaseDefData{
	public int ID;
	/** Value Group one */
	public int[] Tab1; 
	public EDay7Type TabType1; 
	/** Value Group tow */
	public int[] Tab2; 
	public EDay7Type TabType2; 
	/** Value Group three */
	public int[] Tab3; 
	public EDay7Type TabType3; 
	/** Tag Type */
	public EDay7Type TabType4; 

	public EDropType MoneyType1; 
	public int MoneyID1; 
	public int Price1; 
	public EDropType MoneyType2; 
	public int MoneyID2; 
	public int Price2; 
	/** Max for the buy times*/
	public int BuyMaxTime; 
	public int ShopDropId; 
	/** Index OF the 7 Day at*/
	public int Day; 
	/** The Group Id of the Activity*/
	public int GroupId; 
}
