/*
 * Refine cost record for one level and quality: copper cost, stone exchange rate and count of
 * accessories consumed.
 */
package com.taldatec.data.accessoryrefineCostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class AccessoryRefineCostDefData extends BaseDefData {

	public int ID;
	// 等级
	public int Level;
	// 品质 
	public QualityType Quality;
	// 铜钱消耗
	public int Cost;
	// 宝石兑换率
	public int StoneCost;
	// 饰品消耗数量
	public int AccessoryCount;

}
