/*
 * Lazily created singleton that persists activity task-gather beans according to their pending
 * operator type. savePojo dispatches ADD, UPDATE or DELETE to a helper that clears the type to
 * NONE once the DAO call returns. savePojos reads each type before saving and afterwards removes
 * beans whose delete went through. Each helper returns false after logging a thrown exception, and
 * the read returns null.
 */
package com.taldatec.dao.sql.logic.taskgatheractivity;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TaskGatherActivityProvider extends BaseDataProvider{
	

	private static TaskGatherActivityProvider instance;

	private TaskGatherActivityProvider() {

	}

	public static TaskGatherActivityProvider getInstance() {
		if (instance == null) {
			instance = new TaskGatherActivityProvider();
		}
		return instance;
	}

	private Logger logger = Logger
			.getLogger(TaskGatherActivityProvider.class);

	/**
	 * Fetched from the Spring-held server DaoManager when the single instance is first built by
	 * getInstance().
	 */
	private ITaskGatherActivityDao dao = (ITaskGatherActivityDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager()
			.getDao(ITaskGatherActivityDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

		if (pojo == null) {
			return;
		}
		// Helper failures are caught inside the helpers. This catch covers a bean of another class
		// or a null operator type, which makes the switch throw.
		try {
			TaskGatherActivityBean taskGatherActivityBean = (TaskGatherActivityBean) pojo
					.getBean();
			OperateType curType = taskGatherActivityBean.getOperatorType();
			switch (curType) {
			case ADD:
				addTaskGatherActivityBean(taskGatherActivityBean);
				break;
			case UPDATE:
				updateTaskGatherActivityBean(taskGatherActivityBean);
				break;
			case DELETE:
				deleteTaskGatherActivityBean(taskGatherActivityBean);
				break;
			case NONE:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveTaskGatherActivityBean(" + pojo.toString()
					+ ")】【t_game_role_task_gather_activity】保存时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		Iterator<? extends BasePojo> it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = it.next();

			// saving resets the operator type, so read it first
			OperateType curType = ((TaskGatherActivityBean) pojo.getBean())
					.getOperatorType();

			savePojo(pojo);

			// A bean that was DELETE and now reads anything else had its delete go through, since
			// success sets NONE, and it is dropped from the collection. The iterator must support
			// remove().
			if (curType == OperateType.DELETE && ((TaskGatherActivityBean) pojo.getBean()).getOperatorType() != OperateType.DELETE) {
				it.remove();
			}
		}
	}

	/**
	 * Returns false on a failed insert. The operator type is cleared once the insert has run, so
	 * only an insert that throws is tried again at the next save.
	 */
	public boolean addTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean) {
		try {
			dao.addTaskGatherActivityBean(taskGatherActivityBean);
			taskGatherActivityBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addTaskGatherActivityBean("
					+ taskGatherActivityBean.toString()
					+ ")】【t_game_role_task_gather_activity】异常信息："
					+ e.getMessage(), e);
		}
		return false;
	}

	public boolean updateTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean) {
		try {
			// The returned row count is ignored, so clearing the flag depends only on the call not
			// throwing.
			dao.updateTaskGatherActivityBean(taskGatherActivityBean);
			taskGatherActivityBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateTaskGatherActivityBean("
					+ taskGatherActivityBean.toString()
					+ ")】【t_game_role_task_gather_activity】异常信息："
					+ e.getMessage(), e);
		}
		return false;
	}

	/**
	 * A delete that throws keeps its flag, so savePojos keeps the bean and a later save retries.
	 */
	public boolean deleteTaskGatherActivityBean(
			TaskGatherActivityBean taskGatherActivityBean) {
		try {
			dao.deleteTaskGatherActivityBean(taskGatherActivityBean);
			taskGatherActivityBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteTaskGatherActivityBean("
					+ taskGatherActivityBean.toString()
					+ ")】【t_game_role_task_gather_activity】异常信息："
					+ e.getMessage(), e);
		}
		return false;
	}

	public TaskGatherActivityBean getTaskGatherActivityBean(long roleId,
			EActivityType activityType, int tabId, long activityPkId) {
		try {
			// Only roleId appears in the log message, not the other three keys. Null is returned
			// when the query throws.
			return dao.getTaskGatherActivityBean(roleId, activityType, tabId,
					activityPkId);
		} catch (Exception e) {
			logger.error("【getTaskGatherActivityBean(" + roleId
					+ ")】【t_game_role_task_gather_activity】异常信息："
					+ e.getMessage(), e);
		}
		return null;
	}
}
