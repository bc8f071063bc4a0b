/*
 * Holds one daily exorcism reward row: the damage total and level that unlock it, plus drop type,
 * item id and count.
 */
package com.taldatec.data.exorcismdailyrewarddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

public class ExorcismDailyRewardDefData extends BaseDefData
{
	public int ID;

	public String Des;

	public int NeedLevel;

	public int SumDamage;

	public EDropType Type;

	public int Id;

	public int Num;
}
