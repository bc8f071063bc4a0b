/*
 * Collects energy log beans and writes them to the log database in batches, using tasks on the log
 * executor's default queue. Reads of single rows or pages go straight to the DAO. addLogBean
 * appends to a shared buffer and flushes a copy once BATCH_SQL_SIZE is reached. checkLeft flushes
 * any smaller remainder. Both are synchronized on this instance. The read methods log exceptions
 * and return null rather than throw.
 */
package com.taldatec.dao.sql.log.energy;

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

public class EnergyProvider extends BaseDataProvider implements ILogProvider {

	private static EnergyProvider instance;
	private EnergyProvider(){}
	public static EnergyProvider getInstance(){
		if(instance==null)instance = new EnergyProvider();
		return instance;
	}
	@Override
	public void savePojo(BasePojo pojo) {
	
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	
	}

	private Logger logger = Logger.getLogger(EnergyProvider.class);

	/**
	 * Pending beans, guarded by this instance's lock; cleared each time a copy is handed to a
	 * task.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	private IEnergyDao dao = (IEnergyDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IEnergyDao.class);

	
	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Beans are added one at a time under the lock, so a flush from here carries exactly
		// BATCH_SQL_SIZE beans when that size is at least 1.
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addEnergyBean(temp);
				}
			}.getIn();
		}
		return true;
	}
	
	/**
	 * Flushes a partial batch; until this runs, fewer than BATCH_SQL_SIZE beans stay in memory
	 * unwritten.
	 */
	public synchronized void checkLeft(){
		if(beanDeque.size()>0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addEnergyBean(temp);
				}
			}.getIn();
		}
	}
	
	public EnergyBean getEnergyBean(long id){
		try{
			return dao.getEnergyBean(id);
		}catch(Exception e){
			logger.error("【getEnergyBean(" + id +")】【t_log_energy】异常信息："+e.getMessage(), e);
		}
		// Reached only when the lookup threw; the error has been logged and null is returned.
		return null;
	}
	
	public List getEnergyBeanList(long roleId,String start_time,String end_time,int op_type,int page){
		try{
			return dao.getEnergyBeanList(roleId,start_time,end_time,op_type,page);
		}catch(Exception e){
			logger.error("【getEnergyBeanList(" + roleId +")】【t_log_energy】异常信息："+e.getMessage(), e);
		}
		return null;
	}
	
	
	
	
}
