/*
 * Declares the write operations and the role, type, activity and tab lookup that
 * ActivityItemProvider invokes on the implementation obtained from the DAO manager.
 */
package com.taldatec.dao.sql.logic.activityitem;

import java.util.List;

/**
 * 
 * <b>类名称：</b> IActivityItemDao<br/>
 * <b>类描述：</b> 角色活动所得物品表<br/>
 */
public interface IActivityItemDao {

	public void addActivityItemBean(ActivityItemBean activityItemBean);
	
	public int updateActivityItemBean(ActivityItemBean activityItemBean);

	public int deleteActivityItemBean(ActivityItemBean activityItemBean);

	public List<ActivityItemBean> getActivityItemBeanList(long roleId,int activityType, long activityPkId, int tabId);
	
}
