/*
 * Buffers world boss battle log beans in memory and writes them in batches. addLogBean collects
 * beans until BATCH_SQL_SIZE is reached, then hands a copy to a task on the log executor's default
 * queue that inserts it through the DAO; checkLeft queues whatever remains. Both lock the provider
 * instance while copying and clearing the buffer. The read methods pass straight to the DAO,
 * logging any exception and returning null.
 */
package com.taldatec.dao.sql.log.worldbossbattle;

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

public class WorldbossBattleProvider extends BaseDataProvider implements ILogProvider {
	private WorldbossBattleProvider(){}
	private static WorldbossBattleProvider instance;
	/**
	 * Builds the single instance on the first call and returns that same instance afterwards.
	 */
	public static WorldbossBattleProvider getInstance(){
		if(instance == null){
			instance = new WorldbossBattleProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(WorldbossBattleProvider.class);

	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	
	/**
	 * Beans not yet handed to a task; in this class it is only read or changed inside the
	 * synchronized methods.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Resolved once when the instance is built, so the log-server DAO manager must be available
	 * before the first getInstance call.
	 */
	private IWorldbossBattleDao dao = (IWorldbossBattleDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IWorldbossBattleDao.class);
	
	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size()>=ConstantDefData.BATCH_SQL_SIZE){
			// The task runs later, so it gets its own copy and the buffer can be cleared and
			// refilled without touching the batch being written.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			Task task = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addWorldbossBattleBean(temp);
				}
			};
			task.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size()>0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			Task task = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addWorldbossBattleBean(temp);
				}
			};
			task.getIn();
		}
	}


	public WorldbossBattleBean getWorldbossBattleBean(long id) {
		try {
			return  dao.getWorldbossBattleBean(id);
		} catch (Exception e) {
			logger.error("【getWorldbossBattleBean("+id+")】【t_log_worldboss_battle】异常信息："+e.getMessage(), e);
		}
		return null;
	}
	
	public List<WorldbossBattleBean> getWorldbossBattleBeanList(long roleId,String start_time,String end_time,int item_id,int page) {
		try {
			return  dao.getWorldbossBattleBeanList(roleId,start_time,end_time,item_id, page);
		} catch (Exception e) {
			logger.error("【getWorldbossBattleBeanList("+roleId+")】【t_log_worldboss_battle】异常信息："+e.getMessage(), e);
		}
		return null;
	}
}
