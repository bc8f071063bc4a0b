/*
 * Buffers honor log records and writes them to the log database in batches on a background task
 * queue, and passes read queries through to the DAO. A single shared instance holds the pending
 * list: addLogBean appends and hands off a copy when the batch fills, and checkLeft flushes any
 * shorter remainder. Reads catch every exception, log it with the table name, and return null.
 */
package com.taldatec.dao.sql.log.honor;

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

public class HonorProvider extends BaseDataProvider implements ILogProvider{
	private HonorProvider() {
	}
	private static HonorProvider instance;
	public static HonorProvider getInstance(){
		if(instance == null){
			instance = new HonorProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(HonorProvider.class);
	/**
	 * Records waiting for a write task; only the synchronized methods touch it.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	private IHonorDao dao = (IHonorDao)SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IHonorDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// The size is tested for equality with the batch size; each add grows the list by exactly
		// one under the lock and each flush empties it, so the size reaches that value before
		// going past it.
		if(beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			// The copied batch is inserted later on the log executor's default queue, so a
			// database error surfaces there rather than to the caller.
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addHonorBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size() > 0){
			// Copies and clears any remainder under the lock so records added after this call
			// start a fresh batch.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addHonorBean(temp);
				}
			}.getIn();
		}
	}

	public HonorBean getHonorBean(long id){
		try{
			return dao.getHonorBean(id);
		}catch (Exception e) {
			// Failures are logged and turned into null, so a null result covers both a missing row
			// and a failed query.
			logger.error("【getHonorBean("+id+")】【t_log_honor】异常信息："+e.getMessage(),e);
			return null;
		}
	}
	
	public List getHonorBeanList(long roleId,String start_time,String end_time,int op_type,int page){
		try{
			return dao.getHonorBeanList(roleId,start_time,end_time,op_type,page);
		}catch (Exception e) {
			logger.error("【getHonorBeanList("+roleId+")】【t_log_honor】异常信息："+e.getMessage(),e);
			return null;
		}
	}
}
