/*
 * Maps each activity shop operation onto a named iBATIS statement through the inherited insert,
 * update, delete and queryForList helpers. Each name must match an entry in the SQL map.
 */
package com.taldatec.dao.sql.logic.activityshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityShopDao extends BaseSqlMapDao implements IActivityShopDao
{
	public ActivityShopDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	public void addActivityShopBean(ActivityShopBean activityShopBean)
	{
		insert("addActivityShopBean", activityShopBean);
	}

	/**
	 * Returns the count that the update helper reports, which ActivityShopProvider does not check.
	 */
	public int updateActivityShopBean(ActivityShopBean activityShopBean)
	{
		return update("updateActivityShopBean", activityShopBean);
	}

	public int deleteActivityShopBean(ActivityShopBean activityShopBean)
	{
		return delete("deleteActivityShopBean", activityShopBean);
	}

	/**
	 * Packs the four filters into an untyped map as strings under roleId, tabId, activityType and
	 * activityPkId, the keys the statement reads. For example, tabId 3 is sent as "3".
	 */
	public List<ActivityShopBean> getActivityShopBeanList(long roleId, int tabId,int activityType,long activityPkId)
	{
		Map param = new HashMap();
		param.put("roleId", String.valueOf(roleId));
		param.put("tabId", String.valueOf(tabId));
		param.put("activityType",  String.valueOf(activityType));
		param.put("activityPkId",  String.valueOf(activityPkId));
		return queryForList("getActivityShopBeanList", param);
	}
}
