/*
 * Buffers card product-cost log beans and writes them in batches through a lazily created single
 * instance. addLogBean flushes the buffer once it reaches BATCH_SQL_SIZE, and checkLeft flushes
 * any remainder. Both run under the instance lock and copy the buffer before clearing it. Two list
 * overloads both call one DAO method: one filters by op_type and passes a null play type, the
 * other filters by play type and passes -1 for op_type.
 */
package com.taldatec.dao.sql.log.cardproductcost;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CardProductCostProvider extends BaseDataProvider implements
		ILogProvider {

	private static CardProductCostProvider instance = null;
	private CardProductCostProvider(){}
	
	public static CardProductCostProvider getInstance(){
		if(instance == null){
			instance = new CardProductCostProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(CardProductCostProvider.class);
	
	/**
	 * Holds beans that have not been flushed yet. It is guarded by the synchronized methods that
	 * add to it and drain it.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();
	
	/**
	 * The DAO is resolved when the instance is first built, so the DAO config must already be
	 * loaded by then.
	 */
	private ICardProductCostDao dao = (ICardProductCostDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ICardProductCostDao.class);
	

	@Override
	public void savePojo(BasePojo pojo) {
		
	}


	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}
	

	
	/**
	 * Always returns true. The buffer is drained only once its size reaches BATCH_SQL_SIZE.
	 */
	@Override
	public synchronized boolean addLogBean(final BaseLogBean baseLogBean) {
		beanDeque.add(baseLogBean);
		if(beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE){
			// The copy belongs to the Task. Without it, the clear on the next line would also
			// empty the list the Task inserts.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			// The DAO insert is placed in taskContent of a Task bound to the log executor's
			// default queue.
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                	dao.addCardProductCostBean(temp);
                }
			}.getIn();
		}
		return true;
	}
	
	/**
	 * Catches batches that never reached BATCH_SQL_SIZE. An empty buffer makes no Task.
	 */
	@Override
	public synchronized void checkLeft() {
		if(beanDeque.size() > 0){
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
                @Override
                protected void taskContent() throws Exception {
                	dao.addCardProductCostBean(temp);
                }
			}.getIn();
		}
	}


	/**
	 * Filters by op_type only: a null play type goes to the DAO, which turns it into -1. Returns
	 * null after logging if the query throws.
	 */
	public List<CardProductCostBean> getCardProductCostBeanList(long roleId,String start_time, String end_time, int item_id,int page, int op_type){
		try {
			return dao.getCardProductCostBeanList(roleId, null, start_time, end_time, item_id, page, op_type);
		} catch (Exception e) {
			logger.error("【getCardProductCostBeanList("+roleId+")】【t_log_card_product_cost】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Filters by play type, and op_type is fixed at -1. Like the other overload, it returns null
	 * when the query throws.
	 */
	public List<CardProductCostBean> getCardProductCostBeanList(long roleId, EPlayType playtype, String start_time, String end_time, int item_id,int page) {
		try {
			return dao.getCardProductCostBeanList(roleId, playtype, start_time, end_time, item_id, page, -1);
		} catch (Exception e) {
			logger.error("【getCardProductCostBeanList("+roleId+")】【t_log_card_product_cost】异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}
}
