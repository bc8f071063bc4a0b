/*
 * Buffers outfit strengthen log beans in memory, writes them to the log server in batches, and
 * wraps the DAO reads with error logging. addLogBean and checkLeft share the buffer under the
 * instance lock. Each flush copies the buffer, empties it, and runs the batch insert inside a Task
 * built on the log executor's default queue. Callers add beans as they occur and call checkLeft to
 * push out a partial batch.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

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

public class OutfitStrengthenProvider extends BaseDataProvider implements
		ILogProvider {
	private static OutfitStrengthenProvider instance;

	private OutfitStrengthenProvider() {
	}

	/**
	 * Creates the single instance on the first call. The logger and DAO lookup field initializers
	 * run at that point.
	 */
	public static OutfitStrengthenProvider getInstance() {
		if (instance == null) {
			instance = new OutfitStrengthenProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(OutfitStrengthenProvider.class);

	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private IOutfitStrengthenDao dao = (IOutfitStrengthenDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOutfitStrengthenDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Flushes once the buffer holds BATCH_SQL_SIZE beans. The copy gives the task its own list
		// while the shared buffer is cleared and refilled.
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(
					beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addOutfitStrengthenBean(temp);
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
					dao.addOutfitStrengthenBean(temp);
				}
			}.getIn();
		}
	}
	
	/**
	 * Any exception from the DAO is logged and turned into a null return, so callers must check
	 * for null.
	 */
	public OutfitStrengthenBean getOutfitStrengthenBean(long id) {
		try {
			return dao.getOutfitStrengthenBean(id);
		} catch (Exception e) {
			logger.error("【getOutfitStrengthenBean(" + id + ")】【t_log_outfit_strengthen】异常信息："+ e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Same handling as above: a failed query yields null, not an empty list.
	 */
	public List<OutfitStrengthenBean> getOutfitStrengthenBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page) {
		try {
			return dao.getOutfitStrengthenBeanList(roleId,playType,start_time,end_time,item_id,page);
		} catch (Exception e) {
			logger.error("【getOutfitStrengthenBeanList(" + roleId + ")】【t_log_outfit_strengthen】异常信息："+ e.getMessage(), e);
		}
		return null;
	}
}
