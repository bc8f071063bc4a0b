/*
 * Buffers bot log beans in memory and writes them to the log database in batches. addLogBean fills
 * a shared list and, once it reaches BATCH_SQL_SIZE, hands a copy to a Task on the log executor's
 * default queue; checkLeft does the same for a partial batch. Both are synchronized on the single
 * instance, which guards the list. Lookups go straight to the DAO, and failures are logged and
 * returned as null.
 */
package com.taldatec.dao.sql.log.exorcismbot;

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

public class ExorcismBotProvider extends BaseDataProvider implements
		ILogProvider {
	public static ExorcismBotProvider getInstance() {
		if (instance == null)
			instance = new ExorcismBotProvider();
		return instance;
	}

	private ExorcismBotProvider() {
	}

	private Logger logger = Logger.getLogger(ExorcismBotProvider.class);

	// 批量写入表而存放结果的栈
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private static ExorcismBotProvider instance;

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	/**
	 * Looked up from the log server DaoManager while the instance is being constructed, so
	 * SpringContextHolder must have its DAO config ready before the first getInstance call.
	 */
	private IExorcismBotDao dao = (IExorcismBotDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(IExorcismBotDao.class);

	@Override
	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {

			// The task inserts this copy because the shared list is cleared and refilled at once;
			// passing the list itself would let the clear or later adds change the batch.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addExorcismBotBean(temp);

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
					dao.addExorcismBotBean(temp);

				}
			}.getIn();
		}

	}
	
	public ExorcismBotBean getExorcismBotBean(long id) {
		try {
		return dao.getExorcismBotBean(id);
		} catch (Exception ex) {
		logger.error("【getExorcismBotBean(" + id + ")】【t_log_exorcism_bot】异常信息："
		+ ex.getMessage(), ex);
		}
		return null;
		}
	
}
