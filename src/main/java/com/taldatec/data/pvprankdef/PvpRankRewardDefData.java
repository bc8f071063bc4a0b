/*
 * Config row holding an ID, a rank and a drop group ID.
 */
package com.taldatec.data.pvprankdef;

import com.taldatec.data.BaseDefData;

public class PvpRankRewardDefData extends BaseDefData{

	public int ID;
	public int Rank;
	public int DropGroupId;
}
