/*
 * Persistence operations for per-role task-gather records: add, update and delete take a whole
 * bean, and the reads look up by role id, optionally narrowed to one task content type.
 */
package com.taldatec.dao.sql.logic.taskgather;

import com.taldatec.data.enumflag.ETaskContentType;

import java.util.List;

public interface ITaskGatherDao {

	void addTaskGatherBean(TaskGatherBean taskGatherBean);

	int updateTaskGatherBean(TaskGatherBean taskGatherBean);

	int deleteTaskGatherBean(TaskGatherBean taskGatherBean);

	List<TaskGatherBean> getTaskGatherBeanList(long roleId);
	
	TaskGatherBean getTaskGatherBean(long roleId,
			ETaskContentType taskContentType);
}
