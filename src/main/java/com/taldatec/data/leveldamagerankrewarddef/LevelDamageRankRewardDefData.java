/*
 * Definition row for one level's damage-ranking reward table: rank thresholds and coin amounts, as
 * arrays plus list copies filled after loading.
 */
package com.taldatec.data.leveldamagerankrewarddef;

import com.taldatec.data.BaseDefData;

import java.util.List;

public class LevelDamageRankRewardDefData extends BaseDefData{
	public int ID;
	public int LevelID;
	public int RankSize;
	public int ShowSize;
	public int[] Ranking;
	public int[] RewardCoin;
	public List<Integer> RankingList;
	public List<Integer> RewardCoinList;
}
