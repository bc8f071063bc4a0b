/*
 * Lists the kinds of role time. Each kind carries the int stored with its record, the reset type
 * that clears it, and a flag that makes the timer modular create it at load when absent.
 * valueOf(int) maps stored numbers back to kinds.
 */
package com.taldatec.logicserver.modular.timer;

import com.taldatec.data.enumflag.EResetType;

/**
 * 角色刷新类型
 */
public enum RoleTimerType {
    None(0, EResetType.None),
    /** 体力恢复类型 */
    PowerRecoverTime(1,EResetType.None, true),
    /** 精力恢复类型 */
    EnergyRecoverTime(2,EResetType.None, true),
    /** 上次刷新时间*/
    LastResetTime(3, EResetType.None, true),

    RobSafeTime(4, EResetType.None),
    /** 异行恢复类型*/
    YixingRecoverTime(5, EResetType.None, true),

    RecommendPoint(6, EResetType.None),

    /**粮草-下次免费强夺时间*/
    NextFreeNormalTime(7, EResetType.None),
    /**粮草-下次免费强夺时间*/
    NextFreeExcellentTime(8, EResetType.None),

    /**聚宝盆-招财进宝- 冷却时间 */
    CornucopiaCdTime(9,EResetType.Daily),
    /**聚宝盆 上次刷新任务时间 */
    CornucopiaTaskTime(10,EResetType.Daily),

    /** 申请加入仙侠请求cd */
    RequestJoinGangCdTime(11, EResetType.None),

    /** GM调整服务器器时间导致的角色时间差。*/
    GmChangeTime(12, EResetType.None),

    /**帮派-免费讨伐倒计时**/
    LastGangChapterFreeTime(13, EResetType.Daily,false),

    /** 粮草时间*/

    GrainFastenRecoverTime(14, EResetType.None),
    GrainRobRecoverTime(15, EResetType.None),

    /** 世界BOSS免费攻击 */
    LastBossAttackFreeTime(16, EResetType.None, false),
    /**跑商下次免费刷新时间*/
    NextFreeSchoolTime(17, EResetType.None),
    ;

    private final int value;
    private final EResetType resetType;
    /**
     * Not final because the three-argument constructor sets it after delegating to the
     * two-argument one; kinds built with two arguments keep false.
     */
    private boolean isMust = false;

    private RoleTimerType(int value, EResetType resetType){
        this.value = value;
        this.resetType = resetType;
    }
    private RoleTimerType(int value, EResetType resetType, boolean isMust){
        this(value,resetType);
        this.isMust = isMust;
    }

    public int getValue() {
        return value;
    }

    /**
     * Plain equality, so an EResetType.None reset would match every kind declared with None.
     */
    public boolean isResetable(EResetType resetType){
        return this.resetType == resetType;
    }

    /**
     * Scans all kinds in order and returns null when no kind has the number, leaving the caller to
     * handle unknown stored values.
     */
    public static RoleTimerType valueOf(int value) {
        for (RoleTimerType type : RoleTimerType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * 是否强制拥有
     * 如果强制拥有且没有则直接设置为当前值
     * @return
     */
    public boolean isMust(){
        return this.isMust;
    }
}
