/*
 * Declares the writes and the four-key lookup for activity charge statistics that
 * ActivityChargeProvider calls on the implementation fetched from the DAO manager.
 */
package com.taldatec.dao.sql.logic.activitycharge;

import java.util.List;

/**
 * 
 * <b>类名称：</b> IActivityChargeDao<br/>
 * <b>类描述：</b> 角色活动奖励充值统计表<br/>
 */
public interface IActivityChargeDao {

	public void addActivityChargeBean(ActivityChargeBean activityChargeBean);
	
	public int updateActivityChargeBean(ActivityChargeBean activityChargeBean);

	public int deleteActivityChargeBean(ActivityChargeBean activityChargeBean);

	public List<ActivityChargeBean> getActivityChargeBeanList(long roleId, int activityTypeId, long activityPkId, int tabId);
	
}
