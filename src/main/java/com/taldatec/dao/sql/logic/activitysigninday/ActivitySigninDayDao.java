/*
 * Maps each sign-in day operation onto a named iBATIS statement through the inherited helpers.
 * Unlike the shop list query, this list query passes the role id itself as the statement parameter
 * rather than a map.
 */
package com.taldatec.dao.sql.logic.activitysigninday;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class ActivitySigninDayDao extends BaseSqlMapDao implements IActivitySigninDayDao
{
	public ActivitySigninDayDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	public void addActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean)
	{
		insert("addActivitySigninDayBean", activitySigninDayBean);
	}

	public int updateActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean)
	{
		return update("updateActivitySigninDayBean", activitySigninDayBean);
	}

	public int deleteActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean)
	{
		return delete("deleteActivitySigninDayBean", activitySigninDayBean);
	}

	public List<ActivitySigninDayBean> getActivitySigninDayBeanList(long roleId)
	{
		// The unchecked cast relies on the statement returning ActivitySigninDayBean rows.
		return (List<ActivitySigninDayBean>) queryForList("getActivitySigninDayBeanList", roleId);
	}
}
