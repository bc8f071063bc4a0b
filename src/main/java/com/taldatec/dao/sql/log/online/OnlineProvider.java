/*
 * Collects online log beans in a shared buffer and persists them in batches through the log task
 * executor, with a lookup by id. addLogBean queues a copy of the buffer for insertion once it
 * reaches the batch size, and it always returns true. checkLeft sends any smaller remainder and
 * does nothing when the buffer is empty. Both are synchronized on the singleton, so changes to the
 * buffer never interleave.
 */
package com.taldatec.dao.sql.log.online;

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

public class OnlineProvider extends BaseDataProvider implements ILogProvider{
	private OnlineProvider() {
	}
	
	private static OnlineProvider instance;
	
	public static OnlineProvider getInstance() {
		if (instance == null) {
			instance = new OnlineProvider();
		}
		return instance;
	}
		
	public void savePojo(BasePojo pojo) {
		
	}

	 
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}
	
	private Logger logger = Logger.getLogger(OnlineProvider.class);
	
	List<BaseLogBean> beanDeque = new  ArrayList<BaseLogBean>();

	private IOnlineDao dao = (IOnlineDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOnlineDao.class);
	@Override
	public synchronized  boolean  addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			// Clearing only after the copy means each bean goes into exactly one batch. The task
			// owns temp, so later adds cannot change what it inserts.
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addOnlineBean(temp);
				}
			}.getIn();
		}

		return true;
	}
	
	@Override
	public synchronized  void checkLeft() {
		if(beanDeque.size()>0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addOnlineBean(temp);
				}
			}.getIn();
		}
	}
	

	/**
	 * A failed lookup is logged with the id and t_log_online, and the caller gets null.
	 */
	public OnlineBean getOnlineBean(long id){
		try {
			return dao.getOnlineBean(id);
		} catch(Exception e) {
			logger.error("【getOnlineBean(" + id + ")】【t_log_online】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
}
