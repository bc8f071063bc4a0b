package com.taldatec.dao.sql.logic.activityitem;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 
 * <b>类名称：</b> ActivityItemBean<br/>
 * <b>类描述：</b> 角色活动所得物品表<br/>
 */
public class ActivityItemBean extends BaseBean {

	/**
	 * 角色活动所得物品表-BEAN
	 */
		
	private long PKId;
	/**
	 * All ids and counters are primitives and start at 0 until they are set.
	 */
	private long gameAreaId;
	private long roleId;
	private int activityType;	
	private long activityPkId;
	private int tabId;
	private int guId;
	/**
	 * The state codes are not defined in this class; the value is stored as given.
	 */
	private int state;
	private int ownCount;
	/**
	 * Either date may be null until it is set, since the setters accept null.
	 */
	private Date ownerTime;
	private Date userTime;
	/**
	 * The number of days left; addValidDay keeps it at 0 or above, but setValidDay stores any
	 * value.
	 */
	private int validDay;
		
	
	public ActivityItemBean() {}
	
    /**
     * @return  the pKId
     */
    public long getPKId() {
        return PKId;
    }
    /**
     * @param pKId  the pKId to set
     */
    public void setPKId(long pKId) {
        PKId = pKId;
    }
    /**
     * @return  the gameAreaId
     */
    public long getGameAreaId() {
        return gameAreaId;
    }
    /**
     * @param gameAreaId  the gameAreaId to set
     */
    public void setGameAreaId(long gameAreaId) {
        this.gameAreaId = gameAreaId;
    }
    /**
     * @return  the roleId
     */
    public long getRoleId() {
        return roleId;
    }
    /**
     * @param roleId  the roleId to set
     */
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    /**
     * @return  the activityType
     */
    public int getActivityType() {
        return activityType;
    }
    /**
     * @param activityType  the activityType to set
     */
    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }
    /**
     * @return  the activityPkId
     */
    public long getActivityPkId() {
        return activityPkId;
    }
    /**
     * @param activityPkId  the activityPkId to set
     */
    public void setActivityPkId(long activityPkId) {
        this.activityPkId = activityPkId;
    }
    /**
     * @return  the tabId
     */
    public int getTabId() {
        return tabId;
    }
    /**
     * @param tabId  the tabId to set
     */
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
    /**
     * @return  the guId
     */
    public int getGuId() {
        return guId;
    }
    /**
     * @param guId  the guId to set
     */
    public void setGuId(int guId) {
        this.guId = guId;
    }
    /**
     * @return  the state
     */
    public int getState() {
        return state;
    }
    /**
     * @param state  the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return  the ownerTime
     */
    public Date getOwnerTime() {
        return ownerTime;
    }

    /**
     * @param ownerTime  the ownerTime to set
     */
    public void setOwnerTime(Date ownerTime) {
        this.ownerTime = ownerTime;
    }

    /**
     * @return  the userTime
     */
    public Date getUserTime() {
        return userTime;
    }

    /**
     * @param userTime  the userTime to set
     */
    public void setUserTime(Date userTime) {
        this.userTime = userTime;
    }

    /**
     * @return  the validDay
     */
    public int getValidDay() {
        return validDay;
    }

    /**
     * @param validDay  the validDay to set
     */
    public void setValidDay(int validDay) {
        this.validDay = validDay;
    }
    
    /**
     * 添加剩余时效
     * @param addCount
     */
    public void addValidDay(int addCount){
        // A negative addCount takes days off; the result is floored at 0 below. Example: 3 + (-5)
        // = -2, which becomes 0.
        this.validDay += addCount;
        // The floor is applied after the addition, so an int overflow from a large positive
        // addCount also ends as 0.
        this.validDay = this.validDay < 0 ? 0: this.validDay;
    }

    /**
     * @return  the ownCount
     */
    public int getOwnCount() {
        return ownCount;
    }

    /**
     * @param ownCount  the ownCount to set
     */
    public void setOwnCount(int ownCount) {
        this.ownCount = ownCount;
    }
}
