/*
 * Maps each persistence call for activity item records onto a named mapped statement in the base
 * SQL map DAO, passing the bean for writes and a string map for the lookup.
 */
package com.taldatec.dao.sql.logic.activityitem;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <b>类名称：</b> ActivityItemDao<br/>
 * <b>类描述：</b> 角色活动所得物品表<br/>
 */
public class ActivityItemDao extends BaseSqlMapDao implements IActivityItemDao{

	public ActivityItemDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addActivityItemBean(ActivityItemBean activityItemBean){
		this.insert("addActivityItemBean", activityItemBean);
	}
	
	@Override
	public int updateActivityItemBean(ActivityItemBean activityItemBean){
		return this.update("updateActivityItemBean", activityItemBean);
	}

	@Override
	public int deleteActivityItemBean(ActivityItemBean activityItemBean){
		return this.delete("deleteActivityItemBean", activityItemBean);
	}

	@Override
	public List<ActivityItemBean> getActivityItemBeanList(long roleId, int activityType, long activityPkId, int tabId){
		// All four filters go in as strings, so tabId 3 becomes "3". Game area, state and the date
		// fields are not part of the lookup.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roleId", String.valueOf(roleId));
		param.put("tabId",String.valueOf(tabId));
		param.put("activityType", String.valueOf(activityType));
		param.put("activityPkId", String.valueOf(activityPkId));
		return this.queryForList("getActivityItemBeanList", param);
	}
}
