/*
 * Buffers log beans in memory and writes them to the log database in batches through ISoulJageDao,
 * and offers reads that tolerate errors. addLogBean appends to the shared buffer and, once it
 * holds BATCH_SQL_SIZE entries, wraps a copy in a Task on the log executor's default queue;
 * checkLeft does the same for whatever remains. Both methods lock the instance, so an append
 * cannot slip in between the copy and the clear. Both reads log the error and return null when the
 * DAO throws.
 */
package com.taldatec.dao.sql.log.souljage;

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

/**
 * @ClassName: SoulJageProvider 
 * @Description: 英灵抽象Provider类
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SoulJageProvider extends BaseDataProvider implements ILogProvider {
	private static SoulJageProvider instance;

	private SoulJageProvider() {

	}

	public static SoulJageProvider getInstance() {
		if (instance == null) {
			instance = new SoulJageProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(SoulJageProvider.class);

	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	// This lookup runs when the single instance is built, so the log server DAO manager must be
	// set up before the first getInstance call.
	private ISoulJageDao dao = (ISoulJageDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ISoulJageDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	@Override
	public synchronized boolean addLogBean(BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		// Testing for equality is enough: every append is checked and the buffer is emptied at the
		// threshold, so it never grows past it.
		if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE) {
			// 写入当前已存入的内容
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			// Copying before clearing gives the task its own snapshot, so emptying the shared list
			// cannot empty a batch that is still waiting to be written.
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addSoulJageBean(temp);
				}
			}.getIn();
		}
		return true;
	}


	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size()>0){
			// 写入当前已存入的内容
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception {
					dao.addSoulJageBean(temp);
				}
			}.getIn();
		}
		
	}
	
	public SoulJageBean getSoulJageBean(long id){
		SoulJageBean soulJageBean;
		try{
			soulJageBean = dao.getSoulJageBean(id);
		}catch (Exception e) {
			logger.error("【getSoulJageBean("+id+")】【t_log_soul_jage】异常信息："+e.getMessage(),e);
			soulJageBean=null;
		}
		return soulJageBean;
	}
	
	public List getSoulJageBeanList(long roleId,String start_time,String end_time,int op_type,int page) {
		List<SoulJageBean> soulJageBeans = null;
		try{
			soulJageBeans = dao.getSoulJageBeanList(roleId, start_time, end_time, op_type,page);
		}catch (Exception e) {
			logger.error("【getSoulJageBeanList("+roleId+")】【t_log_soul_jage】异常信息："+e.getMessage(),e);
			soulJageBeans=null;
		}
		return soulJageBeans;
	}
}
