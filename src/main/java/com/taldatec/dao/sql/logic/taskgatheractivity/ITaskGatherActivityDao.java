/*
 * Persistence operations for per-role activity task-gather records: add, update and delete take a
 * whole bean, and a single read is keyed by role, activity type, tab id and activity record id.
 */
package com.taldatec.dao.sql.logic.taskgatheractivity;

import com.taldatec.data.enumflag.EActivityType;

public interface ITaskGatherActivityDao {

	void addTaskGatherActivityBean(TaskGatherActivityBean taskGatherActivityBean);

	int updateTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean);

	int deleteTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean);

	TaskGatherActivityBean getTaskGatherActivityBean(long roleId,
			EActivityType activityType, int tabId, long activityPkId);
}
