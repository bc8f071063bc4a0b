/*
 * Writes accessory refine log beans to the log database one at a time and reads them back by id.
 * The singleton takes its dao from the log server DAO manager when first built; each add wraps a
 * single insert in a Task on the log executor's default queue, and each lookup logs any exception
 * and returns null.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AccessoryRefineProvider extends BaseDataProvider{
	
	private static AccessoryRefineProvider instance;
	
	private AccessoryRefineProvider(){};

	public static AccessoryRefineProvider getInstance(){
		if(instance==null)
			instance=new AccessoryRefineProvider();
		return instance;
	}
	
	
	private Logger logger = Logger.getLogger(AccessoryRefineProvider.class);

	private IAccessoryRefineDao dao = (IAccessoryRefineDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(IAccessoryRefineDao.class);


	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}


	/**
	 * The parameter is final so the anonymous Task can capture it.
	 */
	public boolean addAccessoryRefineBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addAccessoryRefineBean(baseLogBean);
			}
		}.getIn();
		
		// Always true, whatever the queued insert later does.
		return true;
	}
	
	public AccessoryRefineBean getAccessoryRefineBean(long id){
		AccessoryRefineBean bean=null;
		try{
			bean = dao.getAccessoryRefineBean(id);
		}catch(Exception e){
			logger.error("【getAccessoryRefineBean("+id+")】【t_log_accessory_refine】异常信息："+e.getMessage(),e);
		}
		return bean;
	}
}
