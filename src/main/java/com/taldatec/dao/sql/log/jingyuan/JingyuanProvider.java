/*
 * Collects jingyuan-log records in an in-memory list, writes them to the log database in batches
 * through the DAO, and offers read queries that log failures and return null. addLogBean appends
 * under the instance lock. When the list size equals BATCH_SQL_SIZE, it hands a copy to a Task on
 * the log executor's default queue. checkLeft flushes any smaller remainder the same way.
 */
package com.taldatec.dao.sql.log.jingyuan;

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

public class JingyuanProvider extends BaseDataProvider implements ILogProvider
{
	private static JingyuanProvider instance;

	private JingyuanProvider()
	{
	}

	public static JingyuanProvider getInstance()
	{
		if (instance == null)
		{
			instance = new JingyuanProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(JingyuanProvider.class);

	List<BaseLogBean> beanDeque = new ArrayList<BaseLogBean>();

	private IJingyuanDao dao = (IJingyuanDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(IJingyuanDao.class);

	@Override
	public void savePojo(BasePojo pojo)
	{
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
	}

	public synchronized boolean addLogBean(final BaseLogBean bean)
	{
		beanDeque.add(bean);
		// Each call adds one record and each flush empties the list. Through these two methods,
		// the size therefore meets BATCH_SQL_SIZE exactly before it could exceed it.
		if (beanDeque.size() == ConstantDefData.BATCH_SQL_SIZE)
		{
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception
				{
					dao.addJingyuanBean(temp);
				}
			}.getIn();
		}
		return true;
	}

	public synchronized void checkLeft()
	{
		if (beanDeque.size() > 0)
		{
			// Taking the snapshot before clearing keeps the queued insert's batch separate from
			// records added after this call returns.
			final List<BaseLogBean> temp = new ArrayList<BaseLogBean>(beanDeque);
			beanDeque.clear();
			new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
				@Override
				protected void taskContent() throws Exception
				{
					dao.addJingyuanBean(temp);
				}
			}.getIn();
		}
	}

	/**
	 * On any exception the id and t_log_jingyuan are logged and null is returned, so callers must
	 * handle null.
	 */
	public JingyuanBean getJingyuanBean(long id)
	{
		try
		{
			return dao.getJingyuanBean(id);
		}
		catch (Exception e)
		{
			logger.error("【getJingyuanBean(" + id + ")】【t_log_jingyuan】异常信息："
					+ e.getMessage(), e);
		}
		return null;
	}

	public List getJingyuanBeanList(long roleId, String start_time, String end_time, int op_type, int page)
	{
		try
		{
			// The argument order here puts op_type before page, unlike the item query.
			return dao.getJingyuanBeanList(roleId, start_time, end_time,op_type,page);
		}
		catch (Exception e)
		{
			logger.error("【getJingyuanBeanList(" + roleId + ")】【t_log_jingyuan】异常信息："
					+ e.getMessage(), e);
		}
		return null;
	}
}
