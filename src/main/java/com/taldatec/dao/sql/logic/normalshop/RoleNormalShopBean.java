/*
 * Holds one role's normal-shop purchase state as two byte arrays, daily and total, which the
 * normal-shop DAO reads and writes.
 */
package com.taldatec.dao.sql.logic.normalshop;

import com.taldatec.dao.BaseBean;

/**
 * 
 * 【功能说明】:【角色普通商店购买记录Bean】
 *
 */
public class RoleNormalShopBean extends BaseBean {
    
    // 角色主键
    private long roleId;

    // 每日购买信息
    private byte[] dailyBuyInfo;

    // 总购买信息
    private byte[] totalBuyInfo;

    public RoleNormalShopBean(){}

    /**
     * Unlike the setters, this constructor stores the given arrays by reference, so later changes
     * by the caller show through in the bean.
     */
    public RoleNormalShopBean(long roleId, byte[] dailyBuyInfo, byte[] totalBuyInfo){
        this.roleId = roleId;
        this.dailyBuyInfo = dailyBuyInfo;
        this.totalBuyInfo = totalBuyInfo;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public byte[] getDailyBuyInfo() {
        return dailyBuyInfo;
    }

    public byte[] getTotalBuyInfo() {
        return totalBuyInfo;
    }

    /**
     * Stores a private copy, so the caller can change its array afterwards without affecting the
     * bean; null clears the field. The getters return the stored array itself, not a copy.
     */
    public void setDailyBuyInfo(byte[] dailyBuyInfo) {
        this.dailyBuyInfo = null;
        if( dailyBuyInfo != null ){
            this.dailyBuyInfo = new byte[dailyBuyInfo.length];
            System.arraycopy(dailyBuyInfo, 0, this.dailyBuyInfo, 0, dailyBuyInfo.length);
        }
    }

    public void setTotalBuyInfo(byte[] totalBuyInfo) {
        this.totalBuyInfo = null;
        if( totalBuyInfo != null ){
            this.totalBuyInfo = new byte[totalBuyInfo.length];
            System.arraycopy(totalBuyInfo, 0, this.totalBuyInfo, 0, totalBuyInfo.length);
        }
    }
}
