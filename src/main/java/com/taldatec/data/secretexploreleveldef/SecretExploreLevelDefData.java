/*
 * One level row of the explore stage data: display texts, an entity ID, the level and stage
 * required first, stamina cost, battle ID, boss, monster and level chest drop lists, and three
 * star awards. It holds data only.
 */
package com.taldatec.data.secretexploreleveldef;

import com.taldatec.data.BaseDefData;

/******************************************************************************************
 * 探案关卡数据
 *****************************************************************************************/
public class SecretExploreLevelDefData extends BaseDefData {
    public int ID;

    public String Name;

    public String Detail;

    public String Description;

    public int EntityID;

    public int PreLevelID;

    public int PreStageID;

    public int StaminaCost;

    public int[] BossDrop;

    public int[] MonsterDrop;

    public int BattleID;

    public int[] LevelChestDrop;

    public int StarAward1;

    public int StarAward2;

    public int StarAward3;

}
