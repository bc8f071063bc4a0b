package com.taldatec.dao.sql.logic.vip;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * VIP state for one role, written to t_game_role_vip.
 */
public class RoleVipBean extends BaseBean{
    private long roleId;
    private int vipLevel;
    private int lastVipLevel;
    private Date createTime;
    /**
     * A long, unlike the other time fields, which are Date.
     */
    private long deadline;
    private Date lastUpdateTime;
    private int money;
    private Date rewardTime;
    //领取过某vip等级
    private byte[] alreadyList;
    //上次领取vip等级礼品包的vip等级
    private int lastRewerdVipLevel;
    /**
     * @return the roleId
     */
    public long getRoleId() {
        return roleId;
    }
    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    /**
     * @return the vipLevel
     */
    public int getVipLevel() {
        return vipLevel;
    }
    /**
     * @param vipLevel the vipLevel to set
     */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
    /**
     * @return the lastVipLevel
     */
    public int getLastVipLevel() {
        return lastVipLevel;
    }
    /**
     * @param lastVipLevel the lastVipLevel to set
     */
    public void setLastVipLevel(int lastVipLevel) {
        this.lastVipLevel = lastVipLevel;
    }
    /**
     * @return the createTime
     */
    public Date getCreateTime() {
        return createTime;
    }
    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    /**
     * @return the deadline
     */
    public long getDeadline() {
        return deadline;
    }
    /**
     * @param deadline the deadline to set
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }
    /**
     * @return the lastUpdateTime
     */
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }
    /**
     * @param lastUpdateTime the lastUpdateTime to set
     */
    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    /**
     * @return the money
     */
    public int getMoney() {
        return money;
    }
    /**
     * @param money the money to set
     */
    public void setMoney(int money) {
        this.money = money;
    }
    /**
     * @return the rewardTime
     */
    public Date getRewardTime() {
        return rewardTime;
    }
    /**
     * @param rewardTime the rewardTime to set
     */
    public void setRewardTime(Date rewardTime) {
        this.rewardTime = rewardTime;
    }
    /**
     * @return the alreadyList
     */
    public byte[] getAlreadyList() {
        // Returns the internal array itself, not a copy, so changes made through it alter this
        // bean.
        return alreadyList;
    }
    /**
     * @param alreadyList the alreadyList to set
     */
    public void setAlreadyList(byte[] alreadyList) {
        // Stores a copy, so later changes to the caller's array do not reach this bean; null
        // clears the field.
        this.alreadyList = null;
        if (alreadyList != null) {
            this.alreadyList = new byte[alreadyList.length];
            System.arraycopy(alreadyList, 0, this.alreadyList, 0,
                    alreadyList.length);
        }
    }
    /**
     * @return the lastRewerdVipLevel
     */
    public int getLastRewerdVipLevel() {
        return lastRewerdVipLevel;
    }
    /**
     * @param lastRewerdVipLevel the lastRewerdVipLevel to set
     */
    public void setLastRewerdVipLevel(int lastRewerdVipLevel) {
        this.lastRewerdVipLevel = lastRewerdVipLevel;
    }
    

}
