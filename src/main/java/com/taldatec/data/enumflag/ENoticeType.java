/*
 * Numbers the broadcast notice kinds from 1 to 13, each code standing for one in-game event such
 * as an arena streak or a card gained; valueOf turns a code back into its kind.
 */
package com.taldatec.data.enumflag;

public enum ENoticeType {

    ArenaAdvance(1),    // 竞技场连胜
    ArenaPlayerOnline(2), // 竞技场敌人上线
    RaffleCardGet(3), // 抽卡系统获得卡牌
    CombineGetCard(4), // 合体时获得卡牌
    CombineGetAccessory(5), // 合体时获得饰品
    CombineGetOutfit(6), // 合体时获得时装
    AdvancedOtherCard(7), // 卡进阶时获得其他卡牌
    AdvancedMainCard(8), // 卡进阶时获得主角卡牌
    DestinyOtherCard(9), // 卡升轮回时获得其他卡牌
    DestinyMainCard(10), // 卡升轮回时获得主角卡牌
    ExorcismHalfCost(11), // 金蓝发生异性五灵
    ExorcismDoubleReward(12), // 金蓝发生同性五灵
    WorldBossOpen(13), //仙盟boss开启
    ;
    
    private final int value;

    ENoticeType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    /**
     * Linear scan over values(); a code outside 1 to 13 yields null, so a caller that switches on
     * the result must check for null first.
     */
    public static ENoticeType valueOf(int value)
    {
        for (ENoticeType type : values())
        {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
