/*
 * Holds one raffle card definition row as public fields. RaffleCardDefDataManager keeps these rows
 * and returns one by its Type.
 */
package com.taldatec.data.rafflecarddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ERaffleCardType;

//===============================================
public class RaffleCardDefData extends BaseDefData {
	
	// 数据属性
	public int                     ID;
	public String 				   Name;
	/**
	 * This is the lookup key for RaffleCardDefDataManager; when several rows share a Type, the one
	 * its map yields first wins.
	 */
	public ERaffleCardType         Type;
	public String 				   Describe;
	public int 					   RewardDropGroupID;
	
	public int 					   FreeTimes;
	public int 					   CD;
	public int 					   GuaranteedTime;
	public int 					   OnceCost;
	public int 					   TenthCost;
	public int 					   GoodsId;
	public int 					   SpecialGoodsNum;
	public int 					   SpecialGoodsId;
	public int[] 				   GroupID;
	public int[] 				   FreeFirstGroup;
	public int[]				   YunBaoFirstGroup;
	public int[]				   GuaranteedGroup;
}
//===============================================
