/*
 * Writes accessory strengthen log beans to the log database one at a time and reads them back by
 * id. The singleton takes its dao from the log server DAO manager when first built; each add wraps
 * a single insert in a Task on the log executor's default queue, and each lookup logs any
 * exception and returns null, the same result as an id with no row.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AccessoryStrengthenProvider extends BaseDataProvider{
	
	private static AccessoryStrengthenProvider instance;
	
	private AccessoryStrengthenProvider(){};

	public static AccessoryStrengthenProvider getInstance(){
		if(instance==null)
			instance=new AccessoryStrengthenProvider();
		return instance;
	}
	
	
	private Logger logger = Logger.getLogger(AccessoryStrengthenProvider.class);

	private IAccessoryStrengthenDao dao = (IAccessoryStrengthenDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(IAccessoryStrengthenDao.class);


	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}


	/**
	 * final lets the anonymous Task capture the bean.
	 */
	public boolean addAccessoryStrengthenBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addAccessoryStrengthenBean(baseLogBean);
			}
		}.getIn();
		
		// Always true, whatever the queued insert later does.
		return true;
	}
	
	public AccessoryStrengthenBean getAccessoryStrengthenBean(long id){
		AccessoryStrengthenBean bean=null;
		try{
			bean = dao.getAccessoryStrengthenBean(id);
		}catch(Exception e){
			logger.error("【getAccessoryStrengthenBean("+id+")】【t_log_accessory_strengthen】异常信息："+e.getMessage(),e);
		}
		return bean;
	}
}
