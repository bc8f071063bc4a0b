package com.taldatec.data.fashiondef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

/**
 * One row of the fashion strengthening table, keyed by strengthen level together with quality.
 */
public class FashionStrengthenDefData extends BaseDefData{
	public int ID; 					//ID   NUMBER
	public int Level; 				//强化等级   NUMBER
	public QualityType Quality; 	//品质   NUMBER
	public int CostCoin; 			//消耗金币   NUMBER
	public int CostFashionElite; 	//消耗时装精华   NUMBER
	public int Attack; 				//物理攻击   NUMBER
	public int PhysDefense; 		//物理防御   NUMBER
	public int MagicDefense; 		//灵魂防御   NUMBER
	public int Health; 				//生命   NUMBER
}
