/*
 * Batches exorcism log beans in memory and inserts them into the log database through tasks on the
 * log task executor. It also forwards single-row and paged reads to the DAO. addLogBean appends
 * under the instance lock and, at BATCH_SQL_SIZE, moves a copy of the buffer into a new task.
 * checkLeft does the same for any smaller remainder. The read methods catch every exception, log
 * it with the table name, and return null.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ExorcismProvider extends BaseDataProvider implements ILogProvider {

	private static ExorcismProvider instance;

	private ExorcismProvider() {
	}

	public static ExorcismProvider getInstance() {
		if (instance == null)
			instance = new ExorcismProvider();
		return instance;
	}

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	private Logger logger = Logger.getLogger(ExorcismProvider.class);

	/**
	 * Beans waiting for a batch; shared by addLogBean and checkLeft, both synchronized on this
	 * instance.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	private IExorcismDao dao = (IExorcismDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IExorcismDao.class);

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();

			// The insert is wrapped in a Task bound to the log executor's default queue rather
			// than run inline under the lock.
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addExorcismBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	public synchronized void checkLeft() {
		// Nothing is queued when the buffer is empty, so repeated calls create no tasks.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();

			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addExorcismBean(temp);
				}
			}.getIn();
		}
	}

	public ExorcismBean getExorcismBean(long id) {
		try {
			return dao.getExorcismBean(id);
		} catch (Exception e) {
			logger.error("【getExorcismBean(" + id + ")】【t_log_exorcism】异常信息：" + e.getMessage(), e);
		}
		return null;
	}

	public List<ExorcismBean> getExorcismBeanList(long roleId, String start_time, String end_time, int item_id, int page) {
		try {
			return dao.getExorcismBeanList(roleId, start_time, end_time, item_id, page);
		} catch (Exception e) {
			logger.error("【getExorcismBeanList(" + roleId + ")】【t_log_exorcism】异常信息：" + e.getMessage(), e);
		}
		// Null here means the query threw, not that no rows matched.
		return null;
	}

}
