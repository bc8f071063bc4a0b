package com.taldatec.data.leagueleveldef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ESchool;

/**
 * 宗派对战关卡定义的ManagerCache数据.
 *
 */
public class LeagueLevelDefData extends BaseDefData {

    /**关卡ID*/
    public int ID;

    /**名称*/
    public int Name;

    /**战斗组ID*/
    public int BattleID;

    /**真气怪ID*/
    public int RtEntityID;

    /**所在流派*/
    public ESchool School;

    /**功勋基础获取*/
    public int KillPersonPrize;

    /**功勋所在流派获取*/
    public int KillLeaguePrize;

    /**奖励下限*/
    public int MinAwardPer;

    /**奖励上限*/
    public int MaxAwardPer;

    /**BufferID*/
    public int BuffID;

    /**宝箱列表*/
    public int[] ChestsDrop;

}
