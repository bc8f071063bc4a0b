/*
 * Saves and loads gang stage rows through an IGangStageDao taken from the server DAO manager.
 * savePojo and savePojos skip null or dissociated pojos, read each bean's operator type and call
 * the matching add, update or delete helper; NONE does nothing. Each helper catches its own
 * exception, logs it and returns false, and sets the type to NONE only once the DAO call has
 * returned, so a bean whose write threw keeps its type for the next save. The read methods return
 * null on failure.
 */
package com.taldatec.dao.sql.logic.gangstage;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GangStageDataProvider extends BaseDataProvider
{
	private static final Logger logger = Logger.getLogger(GangStageDataProvider.class);
	/**
	 * Built lazily by the first getInstance call and shared after that.
	 */
	private static GangStageDataProvider instance;
	private IGangStageDao dao;

	public static GangStageDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new GangStageDataProvider();
		}
		return instance;
	}

	public GangStageDataProvider()
	{
		// The DAO is looked up once here, so the Spring DAO configuration has to be ready before
		// the first getInstance call.
		dao = (IGangStageDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGangStageDao.class);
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
			GangStageBean gangStageBean = (GangStageBean) pojo.getBean();
			OperateType curType = gangStageBean.getOperatorType();

			// A null operator type throws here and ends up in the log below.
			switch (curType)
			{
				case ADD:
					addGangStageBean(gangStageBean);
					break;
				case UPDATE:
					updateGangStageBean(gangStageBean);
					break;
				case DELETE:
					deleteGangStageBean(gangStageBean);
					break;
				case NONE:
				default:
					break;
			}
		}
		catch (Exception e)
		{
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_gang_stage】保存帮派副本章节数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		if (pojoList == null || pojoList.size() == 0)
		{
			return;
		}
		// Only failures outside the helpers reach this catch, such as a bean that is not a
		// GangStageBean or an unsupported remove, and they stop the loop, leaving later entries
		// unsaved.
		try
		{
			Iterator it = pojoList.iterator();
			while (it.hasNext())
			{
				BasePojo pojo = (BasePojo) it.next();
				// Dissociated pojos stay in the collection untouched.
				if (pojo.isDissociate())
				{
					continue;
				}
				GangStageBean gangStageBean = (GangStageBean) pojo.getBean();
				OperateType curType = gangStageBean.getOperatorType();
				switch (curType)
				{
					case ADD:
						addGangStageBean(gangStageBean);
						break;
					case UPDATE:
						updateGangStageBean(gangStageBean);
						break;
					case DELETE:
						// The entry is taken out of the caller's collection only when the delete
						// did not throw; the collection must support iterator removal.
						deleteGangStageBean(gangStageBean);
						if (gangStageBean.getOperatorType() != OperateType.DELETE)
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
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_gang_stage】保存帮派副本章节数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
	}

	public boolean addGangStageBean(GangStageBean gangStageBean)
	{
		try
		{
			dao.addGangStageBean(gangStageBean);
			// Clearing ADD only after the insert returns means a failed insert is tried again on
			// the next save.
			gangStageBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addGangStageBean(" + gangStageBean.toString() + ")】【t_game_gang_stage】添加帮派副本章节数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	public GangStageBean getGangStageBean(long gangId)
	{
		try
		{
			// A thrown query also yields null, after logging.
			return dao.getGangStageBean(gangId);
		}
		catch (Exception e)
		{
			logger.error("【getGangStageBeanList】【t_game_gang_stage】获取帮派副本章节数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	public boolean updateGangStageBean(GangStageBean gangStageBean)
	{
		try
		{
			// The row count is ignored, so zero rows still returns true.
			dao.updateGangStageBean(gangStageBean);
			gangStageBean.setOperatorType(OperateType.NONE);
		}
		catch (Exception e)
		{
			logger.error("【updateGangStageBean(" + gangStageBean + ")】【t_game_gang_stage】更新帮派副本章节数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
		return true;
	}

	public boolean deleteGangStageBean(GangStageBean gangStageBean)
	{
		try
		{
			int result = dao.deleteGangStageBean(gangStageBean);
			// The type becomes NONE before the count check, so a delete that hits zero or several
			// rows returns false yet is not retried; in savePojos the entry is then removed
			// anyway.
			gangStageBean.setOperatorType(OperateType.NONE);
			if (result == 1)
			{}
			else
			{ return false; }
		}
		catch (Exception e)
		{
			logger.error("【deleteGangStageBean(" + gangStageBean + ")】【t_game_gang_stage】删除帮派副本章节数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
		return true;
	}

	public List<GangStageBean> getMaxPassStageDescList(int limit)
	{
		try
		{
			// On failure null comes back rather than an empty list.
			return dao.getMaxPassStageDescList(limit);
		}
		catch (Exception e)
		{
			logger.error("【getMaxPassStageDescList】【t_game_gang_stage】异常信息：" + e.getMessage(), e);
			return null;
		}
	}

}
