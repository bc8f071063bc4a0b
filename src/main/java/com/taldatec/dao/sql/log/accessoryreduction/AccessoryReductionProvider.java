/*
 * Buffers accessory reduction log beans and writes them to the log database in batches. addLogBean
 * appends under the instance lock and, once the buffer reaches ConstantDefData.BATCH_SQL_SIZE,
 * queues a Task that inserts a copy; checkLeft queues whatever smaller remainder is left. Both
 * share beanDeque and the dao taken from the log server DAO manager when the singleton is built.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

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

public class AccessoryReductionProvider extends BaseDataProvider implements ILogProvider{
	
	private static AccessoryReductionProvider instance;
	
	private AccessoryReductionProvider(){};

	public static AccessoryReductionProvider getInstance(){
		if(instance==null)
			instance=new AccessoryReductionProvider();
		return instance;
	}
	
	
	private Logger logger = Logger.getLogger(AccessoryReductionProvider.class);

	/**
	 * In this class the buffer is read and changed only inside the two synchronized methods, which
	 * lock on the provider instance.
	 */
	List<BaseLogBean> beanDeque=new ArrayList<BaseLogBean>();

	private IAccessoryReductionDao dao = (IAccessoryReductionDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(IAccessoryReductionDao.class);


	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}
	
	// Buffers log beans and flushes them as one batch insert once the batch size is reached
	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size()>=ConstantDefData.BATCH_SQL_SIZE){
			// The copy is final so the anonymous Task can capture it, and clearing right after
			// means later adds start a new batch instead of changing this one.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addAccessoryReductionBean(temp);
				}
			}.getIn();
		}
		return true;
	}
	
	@Override
	public synchronized void checkLeft(){
		// With, say, 3 beans left below the batch size, all 3 go out as one insert; an empty
		// buffer queues nothing.
		if(beanDeque.size()>0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addAccessoryReductionBean(temp);
				}
			}.getIn();
		}
	}
	
	public AccessoryReductionBean getAccessoryReductionBean(long id){
		AccessoryReductionBean bean=null;
		try{
			bean = dao.getAccessoryReductionBean(id);
		}catch(Exception e){
			logger.error("【getAccessoryReductionBean("+id+")】【t_log_accessory_reduction】异常信息："+e.getMessage(),e);
		}
		return bean;
	}
}
