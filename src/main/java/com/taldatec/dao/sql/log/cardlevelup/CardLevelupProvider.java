/*
 * Buffers card level-up log beans in memory and writes them to the log database in batches,
 * through a lazily created single instance. addLogBean and checkLeft share the buffer under the
 * instance lock. Each one copies the buffer, clears it, and hands the copy to a Task that calls
 * the DAO insert. The read methods pass straight through to the DAO, log any exception, and return
 * null on failure.
 */
package com.taldatec.dao.sql.log.cardlevelup;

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

public class CardLevelupProvider extends BaseDataProvider implements
		ILogProvider {

	private static CardLevelupProvider instance = null;
	private CardLevelupProvider(){}
	
	public static CardLevelupProvider getInstance(){
		if(instance == null){
			instance = new CardLevelupProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(CardLevelupProvider.class);
	
	/**
	 * This buffer is shared by addLogBean and checkLeft. It is only touched inside their
	 * synchronized bodies.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	/**
	 * The DAO is looked up during construction, so the first getInstance call needs the log-server
	 * DaoManager to be ready.
	 */
	private ICardLevelupDao dao = (ICardLevelupDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ICardLevelupDao.class);
	

	@Override
	public void savePojo(BasePojo pojo) {
		
	}


	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	/**
	 * The bean is always accepted, so the method returns true. Once the buffer reaches
	 * BATCH_SQL_SIZE, the whole buffer is flushed as one batch.
	 */
	@Override
	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			// The Task keeps a reference to temp, so it must get a copy. Clearing beanDeque
			// afterwards would otherwise empty the list before the insert runs.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			// The insert happens in taskContent, so the database call is not made directly inside
			// this synchronized method.
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                	dao.addCardLevelupBean(temp);
                }
			}.getIn();
		}
		return true;
	}
	
	/**
	 * Flushes whatever is left below the batch threshold, so beans are not stranded while the
	 * buffer stays under BATCH_SQL_SIZE. An empty buffer creates no Task.
	 */
	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size() > 0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                	dao.addCardLevelupBean(temp);
                }
			}.getIn();
		}
	}

	/**
	 * Returns null both when the lookup fails and when the DAO returns null, so callers cannot
	 * tell the two apart.
	 */
	public CardLevelupBean getCardLevelupBean(long id) {
		try {
			return dao.getCardLevelupBean(id);
		} catch (Exception e) {
			logger.error("【getCardLevelupBean("+id+")】【t_log_card_levelup】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * On any exception the error is logged with roleId and the method returns null rather than an
	 * empty list.
	 */
	public List<CardLevelupBean> getCardLevelupBeanList(long roleId,String start_time, String end_time, int item_id,int page){
		try {
			return dao.getCardLevelupBeanList(roleId, start_time, end_time, item_id, page);
		} catch (Exception e) {
			logger.error("【getCardLevelupBeanList("+roleId+")】【t_log_card_levelup】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
}
