/*
 * Writes activity shop beans to t_game_role_activity_shop through one lazily created instance that
 * forwards to a DAO taken from the Spring DAO manager. savePojo reads each bean's operator flag
 * and calls add, update or delete. Each of those sets the flag to NONE only when the DAO call
 * returns without throwing, so a failed write keeps its flag for a later save. savePojos runs this
 * over a batch and removes rows whose delete went through.
 */
package com.taldatec.dao.sql.logic.activityshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ActivityShopProvider extends BaseDataProvider
{
	private static ActivityShopProvider instance;

	private ActivityShopProvider()
	{
		//不支持外部创建实体对象
	}

	/**
	 * Builds the instance on the first call and returns it after that. Building it also runs the
	 * field initialisers below, so the Spring DAO configuration must be ready before the first
	 * call.
	 */
	public static ActivityShopProvider getInstance()
	{
		if (instance == null)
			instance = new ActivityShopProvider();
		return instance;
	}

	private Logger logger = Logger.getLogger(ActivityShopProvider.class);

	/**
	 * Looked up once, while the instance is built; if the lookup throws, the exception comes out
	 * of the first getInstance call.
	 */
	private IActivityShopDao dao = (IActivityShopDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
			.getDao(IActivityShopDao.class);

	public void savePojo(BasePojo pojo)
	{
		if (pojo == null) return;
		try
		{
			ActivityShopBean activityShopBean = (ActivityShopBean) pojo.getBean();

			OperateType curType = activityShopBean.getOperatorType();
			// A null flag makes this switch throw, and the catch below logs it. NONE writes
			// nothing.
			switch (curType)
			{

				case ADD:
					addActivityShopBean(activityShopBean);
					break;
				case UPDATE:
					updateActivityShopBean(activityShopBean);
					break;
				case DELETE:
					deleteActivityShopBean(activityShopBean);
					break;
				case NONE:
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			logger.error("【saveActivityShopBean(" + pojo.toString()
					+ ")】【t_game_role_activity_shop】保存时抛出异常，异常信息：" + e.getMessage(), e);
		}

	}

	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		if (pojoList == null || pojoList.size() == 0) return;
		 Iterator it = pojoList.iterator();
			while (it.hasNext())
			{
				BasePojo pojo = (BasePojo) it.next();
				// The flag is read before saving because savePojo resets it, and comparing it
				// before and after shows whether the delete ran. These casts sit outside
				// savePojo's try, so a bean of the wrong type throws to the caller.
				OperateType curType = ((ActivityShopBean) pojo.getBean()).getOperatorType();
				savePojo(pojo);
				//已删除的记录从传入的集合中移除
				if (curType == OperateType.DELETE && ((ActivityShopBean) pojo.getBean()).getOperatorType() != OperateType.DELETE)
					it.remove();
			}
	}

	/**
	 * Returns false on failure. The flag is reset to NONE once the insert has run, so only an
	 * insert that throws is tried again at the next save.
	 */
	public boolean addActivityShopBean(ActivityShopBean activityShopBean)
	{
		try
		{
			dao.addActivityShopBean(activityShopBean);
			activityShopBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addActivityShopBean(" + activityShopBean.toString()
					+ ")】【t_game_role_activity_shop】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * The DAO's row count is ignored, so an update that matches no row still sets the flag to
	 * NONE.
	 */
	public boolean updateActivityShopBean(ActivityShopBean activityShopBean)
	{
		try
		{
			dao.updateActivityShopBean(activityShopBean);
			activityShopBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【updateActivityShopBean(" + activityShopBean.toString()
					+ ")】【t_game_role_activity_shop】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * The flag is cleared once the delete has run, so only a delete that throws is tried again.
	 */
	public boolean deleteActivityShopBean(ActivityShopBean activityShopBean)
	{
		try
		{
			dao.deleteActivityShopBean(activityShopBean);
			activityShopBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【deleteActivityShopBean(" + activityShopBean.toString()
					+ ")】【t_game_role_activity_shop】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Returns null when the query throws, so callers must tell that apart from an empty list.
	 */
	public List<ActivityShopBean> getActivityShopBeanList(long roleId, int tabId,int activityType,long activityPkId)
	{
		try
		{
			List<ActivityShopBean> activityShopBeanList = dao.getActivityShopBeanList(roleId, tabId,activityType,activityPkId);

			return activityShopBeanList;

		}
		catch (Exception ex)
		{
			logger.error("【getActivityShopBeanList(" + roleId + ")】【t_game_role_activity_shop】异常信息："
					+ ex.getMessage(), ex);
		}
		return null;
	}
}
