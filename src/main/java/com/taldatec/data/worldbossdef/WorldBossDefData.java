package com.taldatec.data.worldbossdef;

import com.taldatec.data.BaseDefData;

public class WorldBossDefData extends BaseDefData {
    public int ID;//主键id
    public int LvMin;//等级下限
    public int LvMax;//等级上限
    public int LuckDrop;//掉落包id
    /**
     * Unlike LuckDrop, this drop package is always given.
     */
    public int KillDrop;//必定掉落包id
    public int GmPlayerGroupId;//GM工具主键id
    public int EntityID;//怪物
}
