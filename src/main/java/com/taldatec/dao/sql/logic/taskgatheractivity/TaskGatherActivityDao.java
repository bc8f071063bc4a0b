/*
 * Implements ITaskGatherActivityDao by passing each call to the iBATIS statement named after the
 * method, with the bean, or for the read a parameter map, as input.
 */
package com.taldatec.dao.sql.logic.taskgatheractivity;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.enumflag.EActivityType;

import java.util.HashMap;
import java.util.Map;

public class TaskGatherActivityDao extends BaseSqlMapDao implements
		ITaskGatherActivityDao {

	public TaskGatherActivityDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean) {
		insert("addTaskGatherActivityBean", taskGatherActivityBean);

	}

	@Override
	public int updateTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean) {
		return update("updateTaskGatherActivityBean", taskGatherActivityBean);
	}

	@Override
	public int deleteTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean) {
		return delete("deleteTaskGatherActivityBean", taskGatherActivityBean);
	}

	@Override
	public TaskGatherActivityBean getTaskGatherActivityBean(long roleId,
			EActivityType activityType, int tabId, long activityPkId) {

		// All four keys are sent as decimal strings, with the activity type as its getValue()
		// number. Role 7, tab 2 and activity 1001 give roleId "7", tabId "2" and activityPkId
		// "1001". activityType must be non-null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("roleId", roleId + "");
		map.put("activityType", activityType.getValue() + "");
		map.put("tabId", tabId + "");
		map.put("activityPkId", activityPkId + "");
		return (TaskGatherActivityBean) queryForObject(
				"getTaskGatherActivityBean", map);
	}
}
