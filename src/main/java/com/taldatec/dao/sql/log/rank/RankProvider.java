/*
 * Buffers rank log beans in memory and writes them to the log database in batches on a background
 * task queue, and reads single rows back by id. addLogBean appends to a shared list; once the list
 * reaches the batch size, it hands a copy to a Task and empties the list. checkLeft flushes
 * whatever remains. Both methods are synchronized on the instance, so the list is only changed
 * under that lock.
 */
package com.taldatec.dao.sql.log.rank;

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

public class RankProvider extends BaseDataProvider implements ILogProvider {
	private static RankProvider instance;

	private RankProvider() {

	}

	public static RankProvider getInstance() {
		if (instance == null) {
			instance = new RankProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(RankProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	/**
	 * The DAO is fetched from the log-server DAO manager when the instance is built, so that
	 * configuration must be ready before getInstance is first called.
	 */
	private IRankDao dao = ((IRankDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IRankDao.class));

	public void savePojo(BasePojo pojo) {

	}

	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			// The task gets its own copy, so it can insert this batch while later calls refill the
			// cleared list.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addRankBean(temp);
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
				@Override
				protected void taskContent() throws Exception {
					dao.addRankBean(temp);
				}
			}.getIn();
		}

	}

	public RankBean getRankBean(long id) {
		try {
			// Any exception is logged and turned into null, so a null result means either no row
			// or a failed query.
			return dao.getRankBean(id);
		} catch (Exception e) {
			logger.error("【getRankBean(" + id + ")】【t_log_rank】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
