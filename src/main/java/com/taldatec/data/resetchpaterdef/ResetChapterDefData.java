/*
 * One reset-cost configuration row; the manager indexes these rows by their StageType and
 * DifficultyType fields.
 */
package com.taldatec.data.resetchpaterdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EStageType;

/**
 * [ID,关卡类型,难度,消耗类型,内容组ID,购买标题,购买内容]
 */
public class ResetChapterDefData extends BaseDefData {
    public int ID;
    public int GroupID;
    public EDropType CostType;
    public EStageType StageType;
    public Difficulty DifficultyType;
}
