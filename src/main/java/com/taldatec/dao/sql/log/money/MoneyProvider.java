/*
 * Buffers money log beans in memory and writes them to the log database in batches through the log
 * task executor. It also offers lookups that turn DAO exceptions into a logged error and a null
 * result. addLogBean fills the shared buffer and hands off a copy once the buffer reaches the
 * batch size. checkLeft flushes whatever remains, so a partial batch is persisted only when
 * checkLeft is called. Both methods lock the provider instance, so their changes to the buffer
 * never interleave.
 */
package com.taldatec.dao.sql.log.money;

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

public class MoneyProvider extends BaseDataProvider implements ILogProvider{
	private MoneyProvider() {
	}
	
	private static MoneyProvider instance;
	
	public static MoneyProvider getInstance() {
		if (instance == null) {
			instance = new MoneyProvider();
		}
		return instance;
	}
		
	public void savePojo(BasePojo pojo) {
		
	}

	 
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}
	
	private Logger logger = Logger.getLogger(MoneyProvider.class);
	
	List<BaseLogBean> beanDeque = new  ArrayList<BaseLogBean>();
	/**
	 * Resolved when the instance is built, so the DAO config in SpringContextHolder must be ready
	 * before the first getInstance call.
	 */
	private IMoneyDao dao = (IMoneyDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IMoneyDao.class);
	@Override
	public synchronized  boolean  addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			// A copy goes to the task because the buffer is cleared and refilled straight away,
			// while the insert runs later from the executor queue.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				protected void taskContent() throws Exception {
					dao.addMoneyBean(temp);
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
					dao.addMoneyBean(temp);
				}
			}.getIn();
		}
	}
	

	public MoneyBean getMoneyBean(long id){
		try {
			return dao.getMoneyBean(id);
		} catch(Exception e) {
			logger.error("【getMoneyBean(" + id + ")】【t_log_money】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	public List getMoneyBeanList(long roleId, String start_time, String end_time, int op_type, int page) {
		try {
			return dao.getMoneyBeanList(roleId, start_time, end_time, op_type, page);
		} catch(Exception e) {
			logger.error("【getMoneyBeanList(" + roleId + ")】【t_log_money】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	
}
