/*
 * Buffers rob log beans and writes them to the log database in batches on a background task queue.
 * It also reads rows back, by id or as a filtered page. addLogBean and checkLeft share the
 * beanDeque list under the instance lock. The first flushes a copy once the batch size is reached;
 * the second flushes any partial remainder. The read methods go straight to the DAO and log
 * failures.
 */
package com.taldatec.dao.sql.log.rob;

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

public class RobProvider extends BaseDataProvider implements ILogProvider {
	private static RobProvider instance;

	private RobProvider() {

	}

	public static RobProvider getInstance() {
		if (instance == null) {
			instance = new RobProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(RobProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	/**
	 * The DAO is fetched from the log-server DAO manager when the single instance is constructed.
	 */
	private IRobDao dao = ((IRobDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IRobDao.class));

	public void savePojo(BasePojo pojo) {

	}

	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// With >=, a full buffer always flushes on the call that fills it. If the batch size were
		// 100, the 100th add would send all 100 rows and leave the list empty.
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			// Copying before clearing means the queued task never sees entries added after this
			// point.
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addRobBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	/**
	 * Sends a partial batch so entries below the batch size are not left in memory; an empty
	 * buffer queues no task.
	 */
	public synchronized void checkLeft() {
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addRobBean(temp);
				}
			}.getIn();
		}

	}

	public RobBean getRobBean(long id) {
		try {
			return dao.getRobBean(id);
		} catch (Exception e) {
			logger.error("【getRobBean(" + id + ")】【t_log_rob】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns null on any exception rather than an empty list, so callers must check for null.
	 */
	public List<RobBean> getRobBeanList(long roleId, String start_time, String end_time, int item_id, int page) {
		try {
			return dao.getRobBeanList(roleId, start_time, end_time, item_id, page);
		} catch (Exception e) {
			logger.error("【getRobBeanList(" + roleId + ")】【t_log_rob】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
