/*
 * Buffers drop-group log beans in memory and writes them to the log database in batches through
 * tasks on the log task executor. It also passes paged read queries to the DAO and logs any
 * failure. addLogBean fills a shared list until it reaches BATCH_SQL_SIZE, then hands a copy to a
 * queued task. checkLeft hands over whatever remains, so a partial batch is only written once it
 * is called. Both methods lock on this instance, so the list is never filled and flushed at the
 * same time.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class DropGroupProvider extends BaseDataProvider implements ILogProvider {

	private static DropGroupProvider instance;

	private DropGroupProvider() {
	}

	public static DropGroupProvider getInstance() {
		if (instance == null)
			instance = new DropGroupProvider();
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	private Logger logger = Logger.getLogger(DropGroupProvider.class);

	/**
	 * Beans not yet handed to a task; only touched inside the synchronized addLogBean and
	 * checkLeft.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	private IDropGroupDao dao = (IDropGroupDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager()
			.getDao(IDropGroupDao.class);

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			// The task gets its own copy, so it inserts a fixed list while the shared buffer is
			// cleared and refilled by later calls.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();

			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addDropGroupBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	public synchronized void checkLeft() {
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();

			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addDropGroupBean(temp);
				}
			}.getIn();
		}
	}

	public List<DropGroupBean> getDropGroupBeanList(long roleId, EPlayType playtype, String start_time, String end_time, int dropGroupId, int page) {
		try {
			return dao.getDropGroupBeanList(roleId, playtype, start_time, end_time, dropGroupId,page);
		} catch (Exception e) {
			logger.error("【getDropGroupBean(" + roleId + ")】【t_log_drop_group】异常信息：" + e.getMessage(), e);
			// Returns null instead of throwing when the query fails, so callers must check for
			// null.
			return null;
		}
	}

}
