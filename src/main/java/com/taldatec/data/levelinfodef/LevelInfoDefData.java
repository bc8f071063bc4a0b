/*
 * Definition row for one stage: its name and detail text, difficulty, minimum level, prerequisite
 * stage and level, stamina cost, attempt limit with its reset type, drop ID arrays, and battle ID.
 */
package com.taldatec.data.levelinfodef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EResetType;

public class LevelInfoDefData extends BaseDefData {
	public int ID;
	public String Name;
	public String Detail;
	public Difficulty Difficulty;
	public int MinLevel;
	public int PreStageID;
	public int PreLevelID;
	public int StaminaCost;
	public int MaxTimes;
	public EResetType ResetType;
	public int[] BossDrop;
	public int[] MonsterDrop;
	public int BattleID;
	public int[] LevelChestDrop;
	public int[] FirstDrop;
}
