/*
 * Buffers activity log beans in memory and writes them in batches through queued tasks. addLogBean
 * appends under the instance lock and, once the buffer holds BATCH_SQL_SIZE beans, snapshots it,
 * clears it and queues a Task that passes the snapshot to the DAO. checkLeft does the same for any
 * smaller remainder. Reads go straight to the DAO, and a failure comes back as a logged null.
 */
package com.taldatec.dao.sql.log.activity;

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

public class ActivityProvider extends BaseDataProvider implements ILogProvider{
	private static ActivityProvider instance;
	
	private ActivityProvider(){
		super();
	}
	
	/**
	 * The instance is created lazily on the first call, and its field initializers run then, so
	 * the Spring DAO config must be reachable before that call.
	 */
	public static ActivityProvider getInstance() {
		if (instance == null) {
			instance = new ActivityProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(ActivityProvider.class);
	
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	/**
	 * The DAO is looked up once, when the instance is built, and is not looked up again for each
	 * write.
	 */
	private IActivityDao dao = (IActivityDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IActivityDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE) {
			// Copying before clearing gives the queued task its own list, while later calls go on
			// reusing the buffer.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addActivityBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// An empty buffer queues nothing, so calling this repeatedly is harmless.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addActivityBean(temp);
				}
			}.getIn();
		}
	}

	public ActivityBean getActivityBean(long id) {
		try {
			return this.dao.getActivityBean(id);
		} catch (Exception e) {
			// Logs the method, id and table name with the stack trace, and the caller sees only
			// null.
			logger.error("【" + "getActivityBean" + "(" + id + ")" + "】" + "【t_log_activity】" + "异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
