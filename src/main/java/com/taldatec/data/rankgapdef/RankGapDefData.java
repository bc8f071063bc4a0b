/*
 * Holds one rank-gap row: a rank threshold and the gap that applies up to it.
 */
package com.taldatec.data.rankgapdef;

import com.taldatec.data.BaseDefData;

//===============================================
public class RankGapDefData extends BaseDefData {
	
	// 数据属性
	public int                     ID;
	public int 					   Rank;
	public int 					   RankGap;
}
//===============================================
