/*
 * Buffers charge log beans and writes them to the log database in batches through the DAO.
 * addLogBean fills the shared list and hands full batches to a Task on the log executor's default
 * queue. checkLeft sends the remainder, and getChargeBean reads one record by id. Both buffer
 * methods are synchronized on the instance from getInstance.
 */
package com.taldatec.dao.sql.log.charge;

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

public class ChargeProvider extends BaseDataProvider implements ILogProvider {

	// 单例模式
		private ChargeProvider(){};
		private static ChargeProvider instance;
		public static ChargeProvider getInstance(){
			if(instance==null){
				instance = new ChargeProvider();
			}
			return instance;
		}
	
	private Logger logger = Logger.getLogger(ChargeProvider.class);
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	private IChargeDao dao = (IChargeDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(IChargeDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// A batch is handed off only when the size equals BATCH_SQL_SIZE exactly; because the list
		// is cleared right after, each add otherwise leaves the size below that value.
		if(beanDeque.size()==ConstantDefData.BATCH_SQL_SIZE){
			// The batch is copied before clearing so that the queued task's list is not emptied by
			// beanDeque.clear().
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addChargeBean(temp);
				}
			}.getIn();
		}
		return true;
	}
	
	@Override
	public synchronized void checkLeft() {
		// Sends any beans still below batch size as one final insert; an empty list sends nothing.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addChargeBean(temp);
				}
			}.getIn();
		}
	}

	public ChargeBean getChargeBean(long id) {
		try {
			return dao.getChargeBean(id);
		} catch (Exception e) {
			// Any failure is logged with the id and table name and reaches the caller as null.
			logger.error("【getChargeBean(" + id + ")】"
					+ "【t_log_charge】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
