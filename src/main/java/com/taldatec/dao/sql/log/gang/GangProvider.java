/*
 * Buffers gang log beans in memory and writes them to the log database in batches. addLogBean
 * fills a shared list and, at BATCH_SQL_SIZE, copies and clears it, then puts the insert of the
 * copy in a Task on the log executor's default queue. checkLeft does the same for any partial
 * batch. Both are synchronized on the single instance; lookups log failures and return null.
 */
package com.taldatec.dao.sql.log.gang;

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

public class GangProvider extends BaseDataProvider implements
		ILogProvider {
	public static GangProvider getInstance() {
		if (instance == null)
			instance = new GangProvider();
		return instance;
	}

	private GangProvider() {
	}

	private Logger logger = Logger.getLogger(GangProvider.class);

	// 批量写入表而存放结果的栈
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private static GangProvider instance;

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	/**
	 * Fetched from the log server DaoManager during construction, so the Spring DAO config must be
	 * ready before the first getInstance call.
	 */
	private IGangDao dao = (IGangDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(IGangDao.class);

	@Override
	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {

			// The task inserts this copy because beanDeque is cleared right after and refilled by
			// later calls; the batch must not change under the task.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addGangBean(temp);

				}
			}.getIn();
		}
		return true;

	}

	@Override
	public synchronized void checkLeft() {
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addGangBean(temp);

				}
			}.getIn();
		}

	}
	
	public GangBean getGangBean(long id) {
		try {
		return dao.getGangBean(id);
		} catch (Exception ex) {
		logger.error("【getGangBean(" + id + ")】【t_log_gang】异常信息："
		+ ex.getMessage(), ex);
		}
		return null;
		}
	
}
