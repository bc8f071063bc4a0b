package com.taldatec.dao.sql.logic.gangapply;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 帮派加入申请
 *
 */
public class GangApplyBean extends BaseBean
{

	/**
	 * 申请者角色id
	 */
	private long roleId;

	/**
	 * 申请者申请的帮派id
	 */
	private long gangId;
	
	 /**
     * 申请的时间
     */
    private Date applyTime;

	
	/**
     * 申请者角色id
     * @return role_id 申请者角色id
     */
    public long getRoleId() {
        return roleId;
    }

    /**
     * 申请者角色id
     * @param roleId 申请者角色id
     */
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    /**
     * 申请者申请的帮派id
     * @return gang_id 申请者申请的帮派id
     */
    public long getGangId() {
        return gangId;
    }

    /**
     * 申请者申请的帮派id
     * @param gangId 申请者申请的帮派id
     */
    public void setGangId(long gangId) {
        this.gangId = gangId;
    }
    

    /**
     * 申请的时间
     */
    public Date getApplyTime() {
        return applyTime;
    }

    /**
     * 申请的时间
     */
    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

}
