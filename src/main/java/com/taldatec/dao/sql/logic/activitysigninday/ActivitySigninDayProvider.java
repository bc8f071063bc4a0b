/*
 * Writes sign-in day beans to t_game_role_activity_signin_day through one lazily created instance
 * that holds a DAO from the Spring DAO manager. savePojo reads each bean's operator flag and calls
 * add, update or delete. Each of those sets the flag to NONE only when its DAO call does not
 * throw. savePojos compares the flag before and after each save, and that comparison decides which
 * deleted rows leave the caller's collection.
 */
package com.taldatec.dao.sql.logic.activitysigninday;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ActivitySigninDayProvider extends BaseDataProvider
{
	private static ActivitySigninDayProvider instance;

	private ActivitySigninDayProvider()
	{
		//不支持外部创建实体对象
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards. Creation runs
	 * the field initialisers, so the Spring DAO configuration must exist before this first call.
	 */
	public static ActivitySigninDayProvider getInstance()
	{
		if (instance == null)
			instance = new ActivitySigninDayProvider();
		return instance;
	}

	private Logger logger = Logger.getLogger(ActivitySigninDayProvider.class);

	/**
	 * Resolved once per instance; if the lookup throws, the exception comes out of the first
	 * getInstance call.
	 */
	private IActivitySigninDayDao dao = (IActivitySigninDayDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(IActivitySigninDayDao.class);

	/**
	 * A null pojo is ignored. A bean of the wrong type, or a null flag that makes the switch
	 * throw, is logged and nothing is written.
	 */
	public void savePojo(BasePojo pojo)
	{
		if (pojo == null) return;
		try
		{
			ActivitySigninDayBean activitySigninDayBean = (ActivitySigninDayBean) pojo.getBean();

			OperateType curType = activitySigninDayBean.getOperatorType();
			switch (curType)
			{

				case ADD:
					addActivitySigninDayBean(activitySigninDayBean);
					break;
				case UPDATE:
					updateActivitySigninDayBean(activitySigninDayBean);
					break;
				case DELETE:
					deleteActivitySigninDayBean(activitySigninDayBean);
					break;
				case NONE:
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			logger.error("【saveActivitySigninDayBean(" + pojo.toString()
					+ ")】【t_game_role_activity_signin_day】保存时抛出异常，异常信息：" + e.getMessage(), e);
		}

	}

	/**
	 * Rows whose delete did not throw leave the collection, which must support Iterator.remove.
	 */
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		if (pojoList == null || pojoList.size() == 0) return;
		 Iterator it = pojoList.iterator();
			while (it.hasNext())
			{
				BasePojo pojo = (BasePojo) it.next();
				// Read before savePojo because the write methods reset the flag; a DELETE that has
				// become NONE means the row is gone. These casts are outside any try, so a wrong
				// bean type throws to the caller.
				OperateType curType = ((ActivitySigninDayBean) pojo.getBean()).getOperatorType();
				savePojo(pojo);
				//已删除的记录从传入的集合中移除
				if (curType == OperateType.DELETE && ((ActivitySigninDayBean) pojo.getBean()).getOperatorType() != OperateType.DELETE)
					it.remove();
			}
	}

	/**
	 * The flag becomes NONE once the insert has run; an insert that throws returns false and
	 * keeps ADD, so the next save tries it again.
	 */
	public boolean addActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean)
	{
		try
		{
			dao.addActivitySigninDayBean(activitySigninDayBean);
			activitySigninDayBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addActivitySigninDayBean(" + activitySigninDayBean.toString()
					+ ")】【t_game_role_activity_signin_day】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * An update that throws is logged and keeps its flag, so the next save writes the change
	 * again.
	 */
	public boolean updateActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean)
	{
		try
		{
			dao.updateActivitySigninDayBean(activitySigninDayBean);
			activitySigninDayBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【updateActivitySigninDayBean(" + activitySigninDayBean.toString()
					+ ")】【t_game_role_activity_signin_day】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Clearing the flag here is what lets savePojos see the delete as done and remove the row. A
	 * delete that throws keeps DELETE, and the row stays in the collection.
	 */
	public boolean deleteActivitySigninDayBean(ActivitySigninDayBean activitySigninDayBean)
	{
		try
		{
			dao.deleteActivitySigninDayBean(activitySigninDayBean);
			activitySigninDayBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【deleteActivitySigninDayBean(" + activitySigninDayBean.toString()
					+ ")】【t_game_role_activity_signin_day】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Returns the DAO's list, or null after logging when the query throws, so an empty list and a
	 * failed query are different results.
	 */
	public List<ActivitySigninDayBean> getActivitySigninDayBeanList(long roleId)
	{
		try
		{
			return dao.getActivitySigninDayBeanList(roleId);
		}
		catch (Exception ex)
		{
			logger.error("【getActivitySigninDayBean(" + roleId + ")】【t_game_role_activity_signin_day】异常信息："
					+ ex.getMessage(), ex);
		}
		return null;
	}
}
