package com.taldatec.data.leagueinfodef;

import com.taldatec.data.BaseDefData;

/**
 * 宗门升级定义表的ManagerCache数据.
 *
 */
public class LeagueInfoDefData extends BaseDefData {

    /** 等级 */
    public int ID;

    /** 升级经验 */
    public int MaxExp;

    /** 人数上限 */
    public int MaxMember;

    /** 阶段1 */
    public int Progress1;

    /** 阶段2 */
    public int Progress2;

    /** 阶段3 */
    public int Progress3;

    /** 阶段4 */
    public int Progress4;

    /** 阶段1奖励掉落 */
    public int DropId1;

    /** 阶段2奖励掉落 */
    public int DropId2;

    /** 阶段3奖励掉落 */
    public int DropId3;

    /** 阶段4奖励掉落 */
    public int DropId4;

}
