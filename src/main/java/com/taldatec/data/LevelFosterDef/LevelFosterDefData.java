/*
 * One record of per-level stats (HP, attack, physical and magic defense) keyed by level, entity
 * category and quality, the three keys LevelFosterDefDataManager indexes on.
 */
package com.taldatec.data.LevelFosterDef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;

public class LevelFosterDefData extends BaseDefData {
	public int ID;
    public int Level;
    public EntityCategroy Category;
    //命格生命
    public int FosterMaxHP;
    //攻击
    public int FosterAttack;
    //物理防御
    public int FosterPhyDefense;
    //魔法防御
    public int FosterMagDefense;
    public QualityType Quality;
}
