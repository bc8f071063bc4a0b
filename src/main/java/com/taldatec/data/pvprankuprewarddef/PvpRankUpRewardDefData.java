/*
 * Config row: a rank bound and its per-place diamond reward.
 */
package com.taldatec.data.pvprankuprewarddef;

import com.taldatec.data.BaseDefData;

public class PvpRankUpRewardDefData extends BaseDefData {
	public int ID;
	public int Rank;
	public int TopRankDiamondReward;
}
