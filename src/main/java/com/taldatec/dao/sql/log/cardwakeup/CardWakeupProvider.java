/*
 * Buffers card wake-up log beans and writes them to the log database in batches on a background
 * task queue. It also wraps DAO reads so that errors are logged rather than thrown. addLogBean
 * sends a batch once the buffer reaches BATCH_SQL_SIZE, and checkLeft sends any remainder. Both
 * hold the instance lock guarding the shared buffer, and each hands a private copy to the task
 * before clearing it.
 */
package com.taldatec.dao.sql.log.cardwakeup;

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

public class CardWakeupProvider extends BaseDataProvider implements ILogProvider {

	private CardWakeupProvider() {
	}

	/**
	 * Builds the single instance on the first call and returns it on every later call.
	 */
	public static CardWakeupProvider getInstance() {
		if (instance == null) {
			instance = new CardWakeupProvider();
		}
		return instance;
	}

	private static CardWakeupProvider instance;
	private Logger logger = Logger.getLogger(CardWakeupProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Resolved once, when the instance is constructed, from the log-server DAO manager.
	 */
	private ICardWakeupDao dao = (ICardWakeupDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ICardWakeupDao.class);

	public void savePojo(BasePojo pojo) {
		
	}

	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE)// 执行批量
		{
			// Copying before clearing gives the background task its own list, so new beans added
			// meanwhile are not written twice or lost from the batch.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addCardWakeupBean(temp);
				}
			}.getIn();
		}
		// The result does not reflect the write, which happens later on the log queue.
		return true;
	}

	public synchronized void checkLeft() {
		// Nothing is queued when the buffer is empty.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addCardWakeupBean(temp);
				}
			}.getIn();
		}
	}

	public CardWakeupBean getCardWakeupBean(long id) {

		try {
			return dao.getCardWakeupBean(id);
		} catch (Exception e) {
			// The error log names the id and the table, and null is returned, so callers cannot
			// tell an error from a missing row.
			logger.error("【getCardWakeupBean(" + id + ")】【t_log_card_wakeup】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	public List<CardWakeupBean> getCardWakeupBeanList(long roleId, String start_time, String end_time,
			int item_id,int page) {
		try {
			return dao.getCardWakeupBeanList(roleId, start_time, end_time, item_id,page);
		} catch (Exception e) {
			// Only roleId appears in the message, and the caller receives null instead of a list.
			logger.error("【getCardWakeupBeanList(" + roleId + ")】【t_log_card_wakeup】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
