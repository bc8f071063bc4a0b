/*
 * Holds one role's activity shop row for t_game_role_activity_shop as plain fields with getters
 * and setters. ActivityShopProvider reads the operator flag this class inherits to choose insert,
 * update or delete. After a write that does not throw, the provider sets that flag back to NONE.
 */
package com.taldatec.dao.sql.logic.activityshop;

import com.taldatec.dao.BaseBean;

/**
 * 活动商店
 */
public class ActivityShopBean extends BaseBean
{
	private long roleId;

	private long PKId;
	
	
	private long gameAreaId;



	/**
	 * Together with roleId, tabId, activityType and activityPkId are the four filters that
	 * getActivityShopBeanList passes to the list query.
	 */
	private int tabId;

	private int guId;

	private int buyCountLeft;
	
	//活动类型
	private int activityType;
	//活动配置表id
	private long activityPkId;

	
	
	public long getRoleId()
	{
		return roleId;
	}

	public void setRoleId(long roleId)
	{
		this.roleId = roleId;
	}

	public int getBuyCountLeft()
	{
		return buyCountLeft;
	}

	public void setBuyCountLeft(int buyCountLeft)
	{
		this.buyCountLeft = buyCountLeft;
	}

	public int getActivityType()
	{
		return activityType;
	}

	public void setActivityType(int activityType)
	{
		this.activityType = activityType;
	}

	public long getPKId()
	{
		return PKId;
	}

	public void setPKId(long pKId)
	{
		PKId = pKId;
	}

	
	public long getGameAreaId()
	{
		return gameAreaId;
	}

	public void setGameAreaId(long gameAreaId)
	{
		this.gameAreaId = gameAreaId;
	}

	public int getTabId()
	{
		return tabId;
	}

	public void setTabId(int tabId)
	{
		this.tabId = tabId;
	}

	public int getGuId()
	{
		return guId;
	}

	public void setGuId(int guId)
	{
		this.guId = guId;
	}

	public long getActivityPkId()
	{
		return activityPkId;
	}

	public void setActivityPkId(long activityPkId)
	{
		this.activityPkId = activityPkId;
	}

	

	
}
