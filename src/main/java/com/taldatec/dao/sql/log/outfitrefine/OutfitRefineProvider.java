/*
 * Collects breakthrough log beans in an in-memory list and hands full batches to the log task
 * executor, so database inserts never run on the caller's thread. addLogBean triggers a flush at
 * BATCH_SQL_SIZE, and checkLeft pushes out whatever is still pending. The two share the list under
 * the instance lock. The get methods wrap the DAO, log any exception and return null.
 */
package com.taldatec.dao.sql.log.outfitrefine;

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

public class OutfitRefineProvider extends BaseDataProvider implements ILogProvider
{
	private static OutfitRefineProvider instance;

	private OutfitRefineProvider()
	{
	}

	public static OutfitRefineProvider getInstance()
	{
		if (instance == null)
		{
			instance = new OutfitRefineProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(OutfitRefineProvider.class);

	/**
	 * Shared buffer. Each flush copies it and then clears it, so a queued task never sees later
	 * additions.
	 */
	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	/**
	 * Resolved once per instance from the log server DAO manager.
	 */
	private IOutfitRefineDao dao = (IOutfitRefineDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IOutfitRefineDao.class);

	@Override
	public void savePojo(BasePojo pojo)
	{

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> PojoList)
	{

	}

	/**
	 * The copy-then-clear is done under the lock, but the insert runs later in the Task. For
	 * example, with a batch size of 50, the 50th bean queues a 50-row insert, and the 51st bean
	 * lands in an empty list. The method returns true on every call.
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
					dao.addOutfitRefineBean(temp);
				}
			}.getIn();

		}
		return true;
	}
	
	/**
	 * Does nothing when the list is empty; otherwise it queues one insert for everything still
	 * pending.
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
					dao.addOutfitRefineBean(temp);
				}
			}.getIn();
		}
	}

	public OutfitRefineBean getOutfitRefineBean(long id)
	{
		try
		{
			return dao.getOutfitRefineBean(id);
		} catch (Exception e)
		{
			// Failures are logged with the id and table name and returned as null, so callers must
			// check for null.
			logger.error("【getOutfitRefineBean(" + id + ")】【t_log_outfit_refine】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
	
	public List<OutfitRefineBean> getOutfitRefineBeanList(long roleId,EPlayType playType,String start_time,String end_time,int item_id,int page)
	{
		try
		{
			return dao.getOutfitRefineBeanList(roleId, playType, start_time, end_time, item_id, page);
		} catch (Exception e)
		{
			logger.error("【getOutfitRefineBeanList(" + roleId + ")】【t_log_outfit_refine】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
