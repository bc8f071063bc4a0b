/*
 * Buffers arena log beans and writes them in batches through queued tasks, and also serves arena
 * log reads. addLogBean appends under the instance lock and, at BATCH_SQL_SIZE beans, snapshots
 * and clears the buffer, then queues a Task that inserts the snapshot. checkLeft flushes any
 * smaller remainder the same way. Both read methods delegate to the DAO and turn exceptions into a
 * logged null.
 */
package com.taldatec.dao.sql.log.arena;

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

public class ArenaProvider extends BaseDataProvider implements ILogProvider {
	private static ArenaProvider instance;
	
	private ArenaProvider(){
		super();
	}
	
	/**
	 * The instance is created lazily, and the DAO field is resolved at that moment, so the DAO
	 * config must already be set up.
	 */
	public static ArenaProvider getInstance() {
		if (instance == null) {
			instance = new ArenaProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(ArenaProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	private IArenaDao dao = (IArenaDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IArenaDao.class);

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
			// The snapshot belongs to the queued task alone, so clearing the buffer and adding
			// more beans never changes what that task inserts.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addArenaBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// Flushes whatever is below batch size, and does nothing when the buffer is empty.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addArenaBean(temp);
				}
			}.getIn();
		}
	}	
	
	public ArenaBean getArenaBean(long id) {
		try {
			return this.dao.getArenaBean(id);
		} catch (Exception e) {
			logger.error("【"+"getArenaBean"+"("+id+")"+"】"+"【t_log_arena】"+"异常信息：" + e.getMessage(),e);	
		}
		return null;
	}
	
	/**
	 * Passes the filters and the 1-based page straight to the DAO. Any exception is logged under
	 * the role id and returns null, which callers must tell apart from an empty page.
	 */
	public List<ArenaBean> getArenaBeanList(long roleId,String start_time,String end_time,int item_id,int page) {
		try {
			return this.dao.getArenaBeanList(roleId,start_time,end_time,item_id,page);
		} catch (Exception e) {
			logger.error("【"+"getArenaBeanList"+"("+roleId+")"+"】"+"【t_log_arena】"+"异常信息：" + e.getMessage(),e);	
		}
		return null;
	}
}
