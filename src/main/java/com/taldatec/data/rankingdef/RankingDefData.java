/*
 * Holds one ranking reward row: a type, a rank band and drops.
 */
package com.taldatec.data.rankingdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ERankingType;

/**
 * 排行榜奖励表
 * 
 */
//===============================================
public class RankingDefData extends BaseDefData {
	
	// 数据属性
	public int	          		ID;
	public ERankingType	      	Type;
	/**
	 * {3} matches only rank 3; {4,10} matches ranks 4 through 10 inclusive.
	 */
	public int                 	Ranking[];//排行档
	public int[]				Drops;
}
//===============================================
