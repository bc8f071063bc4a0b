/*
 * Maps each persistence call for activity charge statistics onto a named mapped statement in the
 * base SQL map DAO, passing the bean itself for writes and a string map for the lookup.
 */
package com.taldatec.dao.sql.logic.activitycharge;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <b>类名称：</b> ActivityChargeDao<br/>
 * <b>类描述：</b> 角色活动奖励充值统计表<br/>
 */
public class ActivityChargeDao extends BaseSqlMapDao implements IActivityChargeDao{

	public ActivityChargeDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addActivityChargeBean(ActivityChargeBean activityChargeBean){
		this.insert("addActivityChargeBean", activityChargeBean);
	}
	
	@Override
	public int updateActivityChargeBean(ActivityChargeBean activityChargeBean){
		return this.update("updateActivityChargeBean", activityChargeBean);
	}

	@Override
	public int deleteActivityChargeBean(ActivityChargeBean activityChargeBean){
		return this.delete("deleteActivityChargeBean", activityChargeBean);
	}

	@Override
	public List<ActivityChargeBean> getActivityChargeBeanList(long roleId, int activityTypeId, long activityPkId, int tabId){
		// The lookup filters on role, tab, activity type and activity key, all converted to
		// strings. The parameter activityTypeId goes under the key activityType, and game area is
		// not included. For example, roleId 42 becomes "42".
		Map<String, String> param = new HashMap<String, String>();
		param.put("roleId", String.valueOf(roleId));
		param.put("tabId", String.valueOf(tabId));
		param.put("activityType", String.valueOf(activityTypeId));
		param.put("activityPkId", String.valueOf(activityPkId));
		
		return this.queryForList("getActivityChargeBeanList", param);
	}
}
