/*
 * Buffers grain log records and writes them to the log database in batches on a background task
 * queue, and passes read queries through to the DAO. A single shared instance holds the pending
 * list. addLogBean appends a record and hands off a copy once the batch size is reached, and
 * checkLeft flushes any shorter remainder. Records short of a full batch stay in memory until
 * checkLeft runs.
 */
package com.taldatec.dao.sql.log.grain;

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

public class GrainProvider extends BaseDataProvider implements ILogProvider{
	private GrainProvider() {
	}
	private static GrainProvider instance;
	public static GrainProvider getInstance(){
		if(instance == null){
			instance = new GrainProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(GrainProvider.class);
	/**
	 * Records not yet handed to a write task; only the synchronized methods touch it, so adding,
	 * copying and clearing all happen under this instance's lock.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	/**
	 * The DAO is taken from the log server's DAO manager when the singleton is first built.
	 */
	private IGrainDao dao = (IGrainDao)SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IGrainDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			// The batch is copied and the buffer cleared under the lock, so the task writes a
			// fixed list while new records gather in the emptied one; handing over beanDeque
			// itself would let later adds and the clear change the batch.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			// The insert runs later on the log executor's default queue, so a database error shows
			// up there and never reaches the caller, which always gets true.
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addGrainBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size() > 0){
			// Flushes a partial batch the same way as addLogBean; with one buffered record a task
			// still runs to insert a list of one.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addGrainBean(temp);
				}
			}.getIn();
		}
	}

	public GrainBean getGrainBean(long id){
		try{
			return dao.getGrainBean(id);
		}catch (Exception e) {
			// Any failure is logged and turned into null, so null can mean either no such row or a
			// failed query.
			logger.error("【getGrainBean("+id+")】【t_log_grain】异常信息："+e.getMessage(),e);
			return null;
		}
	}
	
	public List<GrainBean> getGrainBeanList(long roleId,String start_time,String end_time,int item_id,int page){
		try{
			return dao.getGrainBeanList(roleId,start_time,end_time,item_id,page);
		}catch (Exception e) {
			logger.error("【getGrainBeanList("+roleId+")】【t_log_grain】异常信息："+e.getMessage(),e);
			return null;
		}
	}
}
