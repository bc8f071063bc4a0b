/*
 * Buffers coin log beans in memory and writes them to the log database in batches. addLogBean
 * appends to the shared list, and once it reaches BATCH_SQL_SIZE it hands a copy to a Task on the
 * log executor's default queue, which calls addCoinBean. checkLeft sends any remainder the same
 * way. Both are synchronized on the instance from getInstance. getCoinBeanList reads one page
 * through the DAO and turns failures into null.
 */
package com.taldatec.dao.sql.log.coin;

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

public class CoinProvider extends BaseDataProvider implements ILogProvider {

	// 单例模式
	private CoinProvider(){};
	private static CoinProvider instance;
	public static CoinProvider getInstance(){
		if(instance==null){
			instance = new CoinProvider();
		}
		return instance;
	}

	
	private Logger logger = Logger.getLogger(CoinProvider.class);
	/**
	 * Beans not yet handed to a write task; the synchronized methods here are the only code in
	 * this file that reads or clears it.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	private ICoinDao dao = (ICoinDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(ICoinDao.class);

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
			// Copying before clearing gives the task its own list, so later adds to beanDeque
			// cannot change the batch being inserted.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addCoinBean(temp);
				}
			}.getIn();
		}
		return true;
	}
	
	@Override
	public synchronized void checkLeft() {
		// Sends beans still below batch size, for example 5 waiting go out as one insert of 5;
		// nothing happens when the list is empty.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addCoinBean(temp);
				}
			}.getIn();
		}
	}
	
	public List getCoinBeanList(long roleId, String start_time, String end_time, int op_type, int page){
		try {
			List result = dao.getCoinBeanList(roleId,start_time,end_time,op_type,page);
			return result;
		} catch (Exception e) {
			  // Any failure is logged with the role id and table name and returned as null, so
			  // callers must check for null.
			  logger.error("【getCoinBeanList(" + roleId + ")】"
						+ "【t_log_coin】异常信息：" + e.getMessage(), e);
				return null;
		}
	}
	
}
