/*
 * Buffers XiangongBean log entries and writes them in batches: addLogBean adds each bean under the
 * instance lock and, once the buffer holds BATCH_SQL_SIZE entries, queues a task on the log
 * executor's default queue that inserts a copy through the DAO; checkLeft queues whatever is left.
 * Reads go straight to the DAO, logging any exception and returning null.
 */
package com.taldatec.dao.sql.log.xiangong;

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

public class XiangongProvider extends BaseDataProvider implements ILogProvider {
	private XiangongProvider(){}
	private static XiangongProvider instance;
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static XiangongProvider getInstance(){
		if(instance == null){
			instance = new XiangongProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(XiangongProvider.class);

	@Override
	public void savePojo(BasePojo pojo) {
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}


	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	/**
	 * Fetched from the log-server DAO manager when the instance is constructed.
	 */
	private IXiangongDao dao = (IXiangongDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IXiangongDao.class);
	
	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Each call adds one bean and a match empties the buffer, so with a batch size of 50 the
		// 50th, 100th and later multiples trigger a write.
		if(beanDeque.size()==ConstantDefData.BATCH_SQL_SIZE){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			Task task = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addXiangongBean(temp);
				}
			};
			task.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// Writes a partial batch; beans added afterwards wait for the next full batch or the next
		// call.
		if(beanDeque.size()>0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			Task task = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addXiangongBean(temp);
				}
			};
			task.getIn();
		}
	}
	
	public XiangongBean getXiangongBean(long id) {
		try {
			return  dao.getXiangongBean(id);
		} catch (Exception e) {
			logger.error("【getXiangongBean("+id+")】【t_log_xiangong】异常信息："+e.getMessage(), e);
		}
		return null;
	}
	/**
	 * A null result means the query threw and was logged, not that the page was empty.
	 */
	public List getXiangongBeanList(long roleId,String start_time,String end_time,int op_type,int page) {
		try {
			return  dao.getXiangongBeanList(roleId,start_time,end_time,op_type,page);
		} catch (Exception e) {
			logger.error("【getXiangongBeanList("+roleId+")】【t_log_xiangong】异常信息："+e.getMessage(), e);
		}
		return null;
	}

}
