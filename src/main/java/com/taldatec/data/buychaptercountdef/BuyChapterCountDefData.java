/*
 * One buy-count cost row that its manager files under its StageType and DifficultyType, carrying a
 * cost type and group id.
 */
package com.taldatec.data.buychaptercountdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EStageType;

public class BuyChapterCountDefData extends BaseDefData {
	
	public int 			ID;
	public int			GroupID;
	public EDropType	CostType;
	public EStageType 	StageType;
	public Difficulty 	DifficultyType;

}
