/*
 * Carries one row of the gang-member table between the game logic and GangMemberDao: a role's gang
 * id, duty code, join time, honour and daily damage counters, plus three opaque byte-array blobs.
 * Duty starts at the GANG_DUTY_COMMON value, so a new bean is an ordinary member until set
 * otherwise. The blob setters keep a private copy of their input, but the getters hand back the
 * stored array itself. The operator type that GangMemberDataProvider reads comes from BaseBean and
 * decides whether a save inserts, updates or deletes this row.
 */
package com.taldatec.dao.sql.logic.gangmember;

import com.taldatec.dao.BaseBean;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;

import java.util.Date;

/**
 * 帮派成员实体
 * 【对应表】t_game_gang_member
 * 
 */

public class GangMemberBean extends BaseBean {
    /**
     * 成员编号
     */
    private long roleId;
    /**
     * 帮派编号
     */
    private long gangId;
    /**
     * 帮派职位
     */
    private int duty = GangDutyType.GANG_DUTY_COMMON.getValue();
    /**
     * 加入帮派时间
     */
    private Date joinTime;
    /**
     * 今日获得荣誉
     */
    private int todayHonor;
    /**
     * 累计获得荣誉
     */
    private int totalHonor;
    /**
     * 单日最大伤害
     */
    private int todayMaxDamage;
    
    /**
     * 奖励领取信息
     */
    private byte[] rewardInfo;
    
    /**
     * 每日购买信息
     */
    private byte[] dailyBuyInfo;
    
    /**
     * 阶段宝箱领取信息
     */
    private byte[] stageRewardInfo;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getGangId() {
        return gangId;
    }

    public void setGangId(long gangId) {
        this.gangId = gangId;
    }

    public int getDuty() {
        return duty;
    }

    public void setDuty(int duty) {
        this.duty = duty;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }

    public int getTodayHonor() {
        return todayHonor;
    }

    public void setTodayHonor(int todayHonor) {
        this.todayHonor = todayHonor;
    }

    public int getTotalHonor() {
        return totalHonor;
    }

    public void setTotalHonor(int totalHonor) {
        this.totalHonor = totalHonor;
    }

    public int getTodayMaxDamage() {
        return todayMaxDamage;
    }

    public void setTodayMaxDamage(int todayMaxDamage) {
        this.todayMaxDamage = todayMaxDamage;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this bean's state without
     * going through the setter.
     */
    public byte[] getRewardInfo() {
        return rewardInfo;
    }

    /**
     * Stores a fresh copy, so later changes to the caller's array do not reach this bean, and a
     * null argument leaves the field null; a 5-byte input gets a new 5-byte array filled from it.
     */
    public void setRewardInfo(byte[] paramsInfo) {
        this.rewardInfo = null;
        if (paramsInfo != null) {
            this.rewardInfo = new byte[paramsInfo.length];
            System.arraycopy(paramsInfo, 0, rewardInfo, 0, paramsInfo.length);
        }
    }

    public byte[] getDailyBuyInfo() {
        return dailyBuyInfo;
    }

    public void setDailyBuyInfo(byte[] dailyBuyInfo) {
        this.dailyBuyInfo = null;
        if (dailyBuyInfo != null) {
            this.dailyBuyInfo = new byte[dailyBuyInfo.length];
            System.arraycopy(dailyBuyInfo, 0, this.dailyBuyInfo, 0, dailyBuyInfo.length);
        }
    }

    public byte[] getStageRewardInfo() {
        return stageRewardInfo;
    }

    public void setStageRewardInfo(byte[] stageRewardInfo) {
        this.stageRewardInfo = null;
        if (stageRewardInfo != null) {
            this.stageRewardInfo = new byte[stageRewardInfo.length];
            System.arraycopy(stageRewardInfo, 0, this.stageRewardInfo, 0, stageRewardInfo.length);
        }
    }

}
