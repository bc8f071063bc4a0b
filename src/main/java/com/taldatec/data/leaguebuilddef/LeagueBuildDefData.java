package com.taldatec.data.leaguebuilddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

/**
 * 宗门建设定义表的ManagerCache数据.
 *
 */
public class LeagueBuildDefData extends BaseDefData {

    /**建筑ID*/
    public int ID;

    /**名称*/
    public String Name;

    /**升级进度*/
    public int Progress;

    /**升级经验*/
    public int Exp;

    /**升级贡献*/
    public int Contribute;

    /**宝箱类型*/
    public EDropType MoneyType;

    /**宝箱掉落物ID*/
    public int MoneyID;

    /**宝箱最小数量*/
    public int Num;

    /**奇遇几率*/
    public int SurprisePossible;
    
    /**奇遇事件*/
    public int SurpriseExtent;
}
