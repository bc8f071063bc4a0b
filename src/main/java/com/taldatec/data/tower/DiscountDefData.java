/*
 * Holds one discount offer row: star level, drop item, count, weight, price and discount.
 */
package com.taldatec.data.tower;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

public class DiscountDefData extends BaseDefData
{
	public int ID;
	public int Star;
	public EDropType DropType;
	public int RefId;
	public int Count;
	public int Weight;
	public int Price;
	public int Discount;
}
