/*
 * Implements ITaskGatherDao by passing each call to a named iBATIS statement through the inherited
 * insert, update, delete and query helpers. Each statement id equals the method name, and the
 * parameter is either the bean or the role id.
 */
package com.taldatec.dao.sql.logic.taskgather;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.enumflag.ETaskContentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskGatherDao extends BaseSqlMapDao implements ITaskGatherDao {

	public TaskGatherDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addTaskGatherBean(TaskGatherBean taskGatherBean) {
		insert("addTaskGatherBean", taskGatherBean);

	}

	@Override
	public int updateTaskGatherBean(TaskGatherBean taskGatherBean) {
		return update("updateTaskGatherBean", taskGatherBean);
	}

	@Override
	public int deleteTaskGatherBean(TaskGatherBean taskGatherBean) {
		return delete("deleteTaskGatherBean", taskGatherBean);
	}

	@Override
	public List<TaskGatherBean> getTaskGatherBeanList(long roleId) {
		return queryForList("getTaskGatherBeanList", roleId);
	}

	@Override
	public TaskGatherBean getTaskGatherBean(long roleId,
			ETaskContentType taskContentType) {
		// Both keys are sent as decimal strings, with the content type as its getValue() number.
		// Role 42 with a type of value 3 becomes roleId "42" and taskContentType "3".
		// taskContentType must be non-null, because getValue() is called on it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("roleId", roleId + "");
		map.put("taskContentType", taskContentType.getValue() + "");
		return (TaskGatherBean) queryForObject("getTaskGatherBean", map);
	}
}
