/*
 * Buffers gang chapter battle log beans in memory and writes them to the log database in batches.
 * addLogBean fills a shared list and, once it reaches BATCH_SQL_SIZE, copies and clears it and
 * puts the insert in a Task on the log executor's default queue. checkLeft does the same for a
 * partial batch. Both are synchronized on the single instance. Single and paged lookups pass
 * through to the DAO, logging failures and returning null.
 */
package com.taldatec.dao.sql.log.gangchapter;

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

public class GangChapterProvider extends BaseDataProvider implements
		ILogProvider {
	public static GangChapterProvider getInstance() {
		if (instance == null)
			instance = new GangChapterProvider();
		return instance;
	}

	private GangChapterProvider() {
	}

	private Logger logger = Logger.getLogger(GangChapterProvider.class);

	// 批量写入表而存放结果的栈
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private static GangChapterProvider instance;

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	/**
	 * Resolved from the log server DaoManager while the instance is constructed, so
	 * SpringContextHolder must be initialised before the first getInstance call.
	 */
	private IGangChapterDao dao = (IGangChapterDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(IGangChapterDao.class);

	@Override
	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {

			// A copy is inserted because beanDeque is cleared and reused immediately; the task
			// must see a batch that later adds cannot change.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addGangChapterBean(temp);

				}
			}.getIn();
		}
		return true;

	}

	@Override
	public synchronized void checkLeft() {
		// Nothing is queued for an empty buffer, so calling this repeatedly creates no empty
		// inserts.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addGangChapterBean(temp);

				}
			}.getIn();
		}

	}
	
	public GangChapterBean getGangChapterBean(long id) {
		try {
		return dao.getGangChapterBean(id);
		} catch (Exception ex) {
		logger.error("【getGangChapterBean(" + id + ")】【t_log_gang_chapter】异常信息："
		+ ex.getMessage(), ex);
		}
		return null;
		}

	/**
	 * Passes the filters and 1-based page straight to the DAO. Any exception is logged with the
	 * role id and returned as null, so callers must tell null apart from an empty list.
	 */
	public List<GangChapterBean> getGangChapterBeanList(long roleId,
			String start_time, String end_time, int item_id, int page) {
		try {
			return dao.getGangChapterBeanList(roleId,start_time,end_time,item_id,page);
			} catch (Exception ex) {
			logger.error("【getGangChapterBean(" + roleId + ")】【t_log_gang_chapter】异常信息："
			+ ex.getMessage(), ex);
			}
		return null;
	}
	
}
