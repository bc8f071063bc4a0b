/*
 * Buffers card-reduction log beans in memory and writes them to the log database in batches on a
 * background queue. It also offers guarded reads through the DAO. addLogBean collects beans until
 * BATCH_SQL_SIZE is reached, then hands a copy to a Task and empties the buffer. checkLeft flushes
 * whatever remains, so a partial batch is only written once it is called. Both methods hold the
 * instance lock, which guards the shared buffer, and the read methods log failures and return null
 * instead of throwing.
 */
package com.taldatec.dao.sql.log.cardreduction;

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

public class CardReductionProvider extends BaseDataProvider implements ILogProvider {

	private CardReductionProvider() {
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static CardReductionProvider getInstance() {
		if (instance == null) {
			instance = new CardReductionProvider();
		}
		return instance;
	}

	private static CardReductionProvider instance;
	private Logger logger = Logger.getLogger(CardReductionProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Fetched once, while the instance is built, from the log-server DAO manager held in the
	 * Spring context.
	 */
	private ICardReductionDao dao = (ICardReductionDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ICardReductionDao.class);

	public void savePojo(BasePojo pojo) {

	}

	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE)// 执行批量
		{
			// The buffer is copied before it is cleared, so the queued task owns a list that later
			// addLogBean calls cannot change.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addCardReductionBean(temp);
				}
			}.getIn();
		}
		// Returns true whether or not a batch was sent, because the insert itself runs later on
		// the log queue.
		return true;
	}

	public synchronized void checkLeft() {
		// An empty buffer queues no task.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addCardReductionBean(temp);
				}
			}.getIn();
		}
	}

	public CardReductionBean getCardReductionBean(long id) {

		try {
			return dao.getCardReductionBean(id);
		} catch (Exception e) {
			// Failures are logged with the id and the table name, and callers get null, the same
			// as for a missing row.
			logger.error("【getCardReductionBean(" + id + ")】【t_log_card_reduction】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	public List<CardReductionBean> getCardReductionBeanList(long roleId, String start_time, String end_time,
			int item_id,int page) {
		try {
			return dao.getCardReductionBeanList(roleId, start_time, end_time, item_id,page);
		} catch (Exception e) {
			logger.error("【getCardReductionBeanList(" + roleId + ")】【t_log_card_reduction】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

}
