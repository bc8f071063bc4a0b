package com.taldatec.dao.sql.logic.activitycharge;

import com.taldatec.dao.BaseBean;

/**
 * 
 * <b>类名称：</b> ActivityChargeBean<br/>
 * <b>类描述：</b> 角色活动奖励充值统计表<br/>
 */
public class ActivityChargeBean extends BaseBean {

	/**
	 * 角色活动奖励充值统计表-BEAN
	 */
		
	private long PKId;
	/**
	 * All ids and counters are primitives, so a new bean holds 0 in each until it is set; nothing
	 * here rejects a zero id.
	 */
	private long gameAreaId;
	private long roleId;
	private int activityType;	
	private long activityPkId;
	private int tabId;
	private int guId;
	/**
	 * Stored as an int, so the charge count wraps to a negative value past Integer.MAX_VALUE; no
	 * setter here guards against that.
	 */
	private int chargeCount;
	/**
	 * Also an int, and the setter stores whatever it is given, negative values included.
	 */
	private int chargeTotalRmb;
		
	
	/**
	 * A no-argument constructor is kept so the mapping layer can create the bean and fill it
	 * through the setters.
	 */
	public ActivityChargeBean() {}
	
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
     * @return  the chargeCount
     */
    public int getChargeCount() {
        return chargeCount;
    }
    /**
     * @param chargeCount  the chargeCount to set
     */
    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }
    /**
     * @return  the chargeTotalRmb
     */
    public int getChargeTotalRmb() {
        return chargeTotalRmb;
    }
    /**
     * @param chargeTotalRmb  the chargeTotalRmb to set
     */
    public void setChargeTotalRmb(int chargeTotalRmb) {
        this.chargeTotalRmb = chargeTotalRmb;
    }
}
