/*
 * Declares the sign-in day persistence calls used by ActivitySigninDayProvider and implemented by
 * ActivitySigninDayDao; the list is fetched by role id alone.
 */
package com.taldatec.dao.sql.logic.activitysigninday;

import java.util.List;

public interface IActivitySigninDayDao
{

	public void addActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean);

	public int updateActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean);

	public int deleteActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean);

	public List<ActivitySigninDayBean> getActivitySigninDayBeanList(long roleId);
}
