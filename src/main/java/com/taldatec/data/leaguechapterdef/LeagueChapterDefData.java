package com.taldatec.data.leaguechapterdef;

import com.taldatec.data.BaseDefData;

/**
 * 宗派对战章节关卡定义的ManagerCache数据.
 *
 */
public class LeagueChapterDefData extends BaseDefData {
    /**章节ID*/
    public int ID;

    /**
     * 宝藏图鉴翻牌倍率<BR>
     * 默认为1<BR>
     * 宝藏图中卡牌且该卡未进入图鉴时，该倍率生效
     */
    public int TreasureRt;

    /**宗门等级*/
    public int LeagueLevel;

    /**关卡列表*/
    public int[] Levels;

    /**宝藏图Id*/
    public int TreasureDrop;

}
