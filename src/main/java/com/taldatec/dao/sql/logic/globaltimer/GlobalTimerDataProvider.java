/*
 * Loads and saves global timer rows through an IGlobalTimerDao taken from the server DAO manager,
 * with one shared instance made lazily by getInstance. savePojo and savePojos skip null or
 * dissociated pojos and dispatch on each bean's operator type to the add, update or delete helper.
 * Each helper logs and returns false when the DAO call throws, leaving the type set so the next
 * save tries again; update and delete also return false when the row count is not 1, but by then
 * the type is already NONE.
 */
package com.taldatec.dao.sql.logic.globaltimer;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GlobalTimerDataProvider extends BaseDataProvider
{
	private static final Logger logger = Logger.getLogger(GlobalTimerDataProvider.class);
	private static GlobalTimerDataProvider instance;
	private IGlobalTimerDao dao;

	public static GlobalTimerDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new GlobalTimerDataProvider();
		}
		return instance;
	}

	public GlobalTimerDataProvider()
	{
		// Looked up once at construction, so the Spring DAO configuration must exist before the
		// first getInstance call.
		dao = (IGlobalTimerDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGlobalTimerDao.class);
	}

	public boolean addGlobalTimerBean(GlobalTimerBean globalTimerBean)
	{
		try
		{
			dao.addGlobalTimerBean(globalTimerBean);
			// ADD is cleared only after the insert returns, so an insert that threw is retried on
			// the next save.
			globalTimerBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addGlobalTimerBean(" + globalTimerBean.toString() + ")】【t_game_global_timer】全局时间数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	public List<GlobalTimerBean> getGlobalTimerBeanList()
	{
		try
		{
			// A failed query gives null, not an empty list.
			return dao.getGlobalTimerBeanList();
		}
		catch (Exception e)
		{
			logger.error("【getGlobalTimerBean】【t_game_global_timer】全局时间数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	public boolean updateGlobalTimerBean(GlobalTimerBean globalTimerBean)
	{
		try
		{
			int result = dao.updateGlobalTimerBean(globalTimerBean);
			// For example a count of 0 sets NONE here and then returns false, so that change is
			// dropped rather than retried.
			globalTimerBean.setOperatorType(OperateType.NONE);
			if (result == 1)
			{}
			else
			{ return false; }
		}
		catch (Exception e)
		{
			logger.error("【updateGlobalTimerBean(" + globalTimerBean + ")】【t_game_global_timer】更新全局时间数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
		return true;
	}

	@Override
	public void savePojo(BasePojo pojo)
	{
		if (pojo == null)
		{
			return;
		}

		if (pojo.isDissociate())
		{
			return;
		}

		try
		{
			GlobalTimerBean gangShopBean = (GlobalTimerBean) pojo.getBean();

			OperateType curType = gangShopBean.getOperatorType();

			// A null operator type throws at this switch and is only logged.
			switch (curType)
			{
				case ADD:
					addGlobalTimerBean(gangShopBean);
					break;
				case UPDATE:
					updateGlobalTimerBean(gangShopBean);
					break;
				case DELETE:
					deleteGlobalTimerBean(gangShopBean);
					break;
				case NONE:
				default:
					break;
			}
		}
		catch (Exception e)
		{
			logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{

		if (pojoList == null || pojoList.size() == 0)
		{
			return;
		}

		// The helpers catch their own exceptions, so this catch sees things like a bean of another
		// class or an unsupported remove, and any such failure ends the loop for the rest of the
		// collection.
		try
		{
			Iterator it = pojoList.iterator();
			while (it.hasNext())
			{
				BasePojo pojo = (BasePojo) it.next();
				// Dissociated pojos are left in the collection as they are.
				if (pojo.isDissociate())
				{
					continue;
				}

				GlobalTimerBean globalTimerBean = (GlobalTimerBean) pojo.getBean();

				OperateType curType = globalTimerBean.getOperatorType();
				switch (curType)
				{
					case ADD:
						addGlobalTimerBean(globalTimerBean);
						break;
					case UPDATE:
						updateGlobalTimerBean(globalTimerBean);
						break;
					case DELETE:
						// The entry is removed from the caller's collection only when the delete
						// hit exactly one row. A delete that throws keeps DELETE and is retried;
						// one that hit no row stays listed with its type already NONE.
						if (deleteGlobalTimerBean(globalTimerBean))
						{
							it.remove();
						}
						break;
					case NONE:
					default:
						break;
				}
			}
		}
		catch (Exception e)
		{
			logger.error("数据库操作出现异常", e);
		}
	}

	public boolean deleteGlobalTimerBean(GlobalTimerBean globalTimerBean)
	{
		try
		{
			int result = dao.deleteGlobalTimerBean(globalTimerBean);
			globalTimerBean.setOperatorType(OperateType.NONE);
			if (result == 1)
			{}
			else
			{ return false; }
		}
		catch (Exception e)
		{
			logger.error("【deleteGlobalTimerBean(" + globalTimerBean + ")】【t_game_global_timer】删除全局时间数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
		return true;
	}

}
