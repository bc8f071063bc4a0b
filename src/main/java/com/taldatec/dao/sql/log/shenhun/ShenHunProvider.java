/*
 * Buffers ShenHun log beans and writes them to the log database in batches on a background task
 * queue, and reads rows back by id or as a filtered page. addLogBean and checkLeft share the
 * beanDeque list under the instance lock. Each flush hands a copy of the list to a Task and clears
 * the list before the task runs. Read failures are logged with the table name and returned as
 * null.
 */
package com.taldatec.dao.sql.log.shenhun;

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

/**
	神魂日志表
*/
public class ShenHunProvider extends BaseDataProvider implements ILogProvider {
	private static ShenHunProvider instance;

	private ShenHunProvider() {

	}

	public static ShenHunProvider getInstance() {
		if (instance == null) {
			instance = new ShenHunProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ShenHunProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	/**
	 * The DAO is resolved from the log-server DAO manager when the instance is first created.
	 */
	private IShenHunDao dao = ((IShenHunDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IShenHunDao.class));

	public void savePojo(BasePojo pojo) {

	}

	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// The flush fires when the size equals the batch size. Each add grows the list by one and
		// each flush empties it, so under the lock the size reaches that value on its way up.
		if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addShenHunBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	/**
	 * Flushes the partial remainder so entries below the batch size get written; it does nothing
	 * when the list is empty.
	 */
	public synchronized void checkLeft() {
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addShenHunBean(temp);
				}
			}.getIn();
		}

	}

	public ShenHunBean getShenHunBean(long id) {
		try {
			return dao.getShenHunBean(id);
		} catch (Exception e) {
			logger.error("【getShenHunBean(" + id + ")】【t_log_shen_hun】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns null on any exception, which callers cannot tell apart from a null result from the
	 * DAO.
	 */
	public List getShenHunBeanList(long roleId, String start_time, String end_time, int op_type, int page) {
		try {
			return dao.getShenHunBeanList(roleId, start_time, end_time, op_type, page);
		} catch (Exception e) {
			logger.error("【getShenHunBeanList(" + roleId + ")】【t_log_shen_hun】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
