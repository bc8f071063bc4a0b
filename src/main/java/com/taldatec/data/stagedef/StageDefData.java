/*
 * Plain row of the stage table; the manager below indexes it by StageType and ID, groups it by
 * ChapterID, and maps each id in Levels and SpecLevels back to ID.
 */
package com.taldatec.data.stagedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EStageType;

public class StageDefData extends BaseDefData {
    public int ID;
    public int ChapterID;
    public String Name;
    public Difficulty Difficulty;
    public EStageType StageType;
    public String Background;
    public String[] ButtonsIcon;
    public int[] Levels;
    public int[] SpecLevels;
    public int[] Chest1Drop;
    public int Chest1StarNeed;
    public int[] Chest2Drop;
    public int Chest2StarNeed;
    public int[] Chest3Drop;
    public int Chest3StarNeed;
    public int MinTime;
}
