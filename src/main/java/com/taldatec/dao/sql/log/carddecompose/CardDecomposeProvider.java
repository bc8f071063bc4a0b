/*
 * Buffers card-decompose log beans in memory and writes them to the log database in batches.
 * addLogBean appends under the instance lock and, once the buffer reaches BATCH_SQL_SIZE, hands a
 * copy to a Task on the log executor's default queue and empties the buffer. checkLeft does the
 * same for a smaller remainder. The read methods pass straight to the DAO and turn any exception
 * into a log entry and a null result.
 */
package com.taldatec.dao.sql.log.carddecompose;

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

public class CardDecomposeProvider extends BaseDataProvider implements ILogProvider {
	
	private static CardDecomposeProvider instance;
	
	private CardDecomposeProvider(){
		
	}
	
	public static CardDecomposeProvider getInstance(){
		if (instance == null) {
			instance = new CardDecomposeProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(CardDecomposeProvider.class);
	

	/**
	 * Shared buffer that this class touches only inside its synchronized methods.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Looked up once, when the singleton is built, so the log server DAO manager must be set up
	 * before the first getInstance call.
	 */
	private ICardDecomposeDao dao = (ICardDecomposeDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ICardDecomposeDao.class);
	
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
			// The task works on this copy, so the clear below and any later adds cannot change the
			// batch it writes.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				
				@Override
				protected void taskContent() throws Exception {
					dao.addCardDecomposeBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	@Override
	public synchronized void checkLeft() {
		// Flushes a partial batch, for example 3 beans still short of BATCH_SQL_SIZE; an empty
		// buffer queues nothing.
		if (beanDeque.size() > 0) {
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				
				@Override
				protected void taskContent() throws Exception {
					dao.addCardDecomposeBean(temp);
				}
			}.getIn();
		}
		
		
	}
	
	public CardDecomposeBean getCardDecomposeBean(long id)
	{
		CardDecomposeBean cardDecomposeBean = null;
		try {
			cardDecomposeBean = dao.getCardDecomposeBean(id);
		} catch (Exception e) {
			logger.error("【getCardDecomposeBean(" + id + ")】【t_log_card_decompose】异常信息：" + e.getMessage(), e);
		}
		return cardDecomposeBean;
	}
	
	public List<CardDecomposeBean> getCardDecomposeBeanList(long roleId,String start_time,String end_time,int item_id,int page)
	{
		List<CardDecomposeBean> List = null;
		try {
			// Always passes -1 as the DAO's status argument, so callers of this method cannot
			// choose it.
			List = dao.getCardDecomposeBeanList(roleId,start_time,end_time,item_id,page,-1);
		} catch (Exception e) {
			logger.error("【getCardDecomposeBeanList(" + roleId+ ")】【t_log_card_decompose】异常信息：" + e.getMessage(), e);
		}
		return List;
	}

}
