/*
 * Definition row for one goods entry in a group: what is given and how many, its draw weight, the
 * payment currency and price, and a ConsortiaMax limit.
 */
package com.taldatec.data.magicgoodsdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

public class MagicGoodsDefData extends BaseDefData {
	public int ID;
	public int GroupID; 
	public EDropType GoodsType;
	public int GoodsID;
	public int GoodsNum;
	public int GoodsProbability;
	public EDropType MoneyType;
	public int MoneyID;
	public int Price;
	public int ConsortiaMax;
}
