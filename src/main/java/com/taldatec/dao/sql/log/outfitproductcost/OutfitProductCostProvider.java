/*
 * Collects forging cost log beans in an in-memory list and writes them in batches on the log task
 * executor's default queue; reads go straight to the DAO. addLogBean flushes once the list reaches
 * BATCH_SQL_SIZE, and checkLeft flushes any smaller remainder. Both are synchronized on the single
 * instance, which guards the shared list. Read failures are logged and returned as null.
 */
package com.taldatec.dao.sql.log.outfitproductcost;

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

public class OutfitProductCostProvider extends BaseDataProvider implements ILogProvider
{
	private static OutfitProductCostProvider instance;

	private OutfitProductCostProvider()
	{
	}

	/**
	 * Creates the single instance on first call; the private constructor stops other code from
	 * making more.
	 */
	public static OutfitProductCostProvider getInstance()
	{
		if (instance == null)
		{
			instance = new OutfitProductCostProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(OutfitProductCostProvider.class);

	/**
	 * Pending beans, changed in this class only inside the synchronized methods.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Fetched once, when the singleton is built, from the log server DAO manager.
	 */
	private IOutfitProductCostDao dao = (IOutfitProductCostDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IOutfitProductCostDao.class);

	/**
	 * savePojo and savePojos do nothing; log rows enter through addLogBean.
	 */
	@Override
	public void savePojo(BasePojo pojo)
	{

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> PojoList)
	{

	}

	/**
	 * If BATCH_SQL_SIZE were 100, the 100th call copies all 100 beans into temp, clears the list
	 * and queues a Task that inserts temp. The insert then runs outside this lock, and the next
	 * call starts a fresh batch.
	 */
	public synchronized boolean addLogBean(BaseLogBean baseLogBean)
	{
		beanDeque.add(baseLogBean);
		if (beanDeque.size() >= ConstantDefData.BATCH_SQL_SIZE)
		{
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue)
			{
				@Override
				protected void taskContent() throws Exception
				{
					dao.addOutfitProductCostBean(temp);
				}
			}.getIn();

		}
		return true;
	}
	
	/**
	 * Flushes any remainder below the batch size, again by copying and then clearing so that the
	 * queued task owns its own list.
	 */
	public synchronized void checkLeft()
	{
		if(beanDeque.size() > 0)
		{
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue)
			{
				@Override
				protected void taskContent() throws Exception
				{
					dao.addOutfitProductCostBean(temp);
				}
			}.getIn();
		}
	}

	public OutfitProductCostBean getOutfitProductCostBean(long id)
	{
		try
		{
			return dao.getOutfitProductCostBean(id);
		} catch (Exception e)
		{
			// Exceptions are logged with the id and table name, and the caller receives null.
			logger.error("【getOutfitProductCostBean(" + id + ")】【t_log_outfit_product_cost】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
	
	public List<OutfitProductCostBean> getOutfitProductCostBeanList(long roleId,String start_time,String end_time,int item_id,int page,int op_type)
	{
		try
		{
			return dao.getOutfitProductCostBeanList(roleId, start_time, end_time, item_id, page, op_type);
		} catch (Exception e)
		{
			logger.error("【getOutfitProductCostBeanList(" + roleId + ")】【t_log_outfit_product_cost】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
