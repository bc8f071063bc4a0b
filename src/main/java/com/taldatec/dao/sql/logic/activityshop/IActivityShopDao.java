/*
 * Declares the activity shop calls that ActivityShopProvider makes. The list query's last three
 * arguments are sent as tabId, activityType and activityPkId.
 */
package com.taldatec.dao.sql.logic.activityshop;

import java.util.List;

public interface IActivityShopDao
{

	public void addActivityShopBean(ActivityShopBean activityShopBean);

	public int updateActivityShopBean(ActivityShopBean activityShopBean);

	public int deleteActivityShopBean(ActivityShopBean activityShopBean);

	public List<ActivityShopBean> getActivityShopBeanList(long roleId, int type,int modelType,long modelId);
}
