/*
 * Applies pending timer changes for roles to the database and reads them back by role id. savePojo
 * and savePojos skip dissociate pojos and dispatch on the bean's operator type to the add, update
 * and delete methods, which catch DAO failures, log them and return false. Update and delete
 * report success only when exactly one row changed. savePojos uses the delete result to drop
 * finished deletes from the caller's collection.
 */
package com.taldatec.dao.sql.logic.timer;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleTimerDataProvider extends BaseDataProvider
{
	private static final Logger logger = Logger.getLogger(RoleTimerDataProvider.class);
	
	private static RoleTimerDataProvider instance;
	
	/**
	 * Resolved when the singleton is first built, so the server DAO manager must be ready before
	 * the first getInstance call.
	 */
	private IRoleTimerDao dao = (IRoleTimerDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleTimerDao.class);

	public static RoleTimerDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new RoleTimerDataProvider();
		}
		return instance;
	}
	
	/**
	 * 新增角色用户时间相关数据
	 * 
	 * @param roleTimerBean
	 * @return
	 */
	public boolean addRoleTimerBean(RoleTimerBean roleTimerBean)
	{
		boolean flag = true;
		try 
		{
			dao.addTimerBean(roleTimerBean);
			// Add does not look at any row count; reaching this line counts as success.
			roleTimerBean.setOperatorType(OperateType.NONE);
		} catch (Exception e)
		{
			flag = false;
			logger.error("【addRoleTimerBean(" + roleTimerBean.toString()
					+ ")】【t_game_role_timer】添加用户时间相关数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return flag;
	}
	
	
	/**
	 * 获取角色用户时间相关数据
	 * 
	 * @param roleId
	 * @return
	 */
	public List<RoleTimerBean> getRoleTimerBean(long roleId)
	{
		// Stays null when the query throws, so callers get null rather than a list on failure.
		List<RoleTimerBean> timerList=null;
		try 
		{
			timerList=dao.getTimerListByRoleId(roleId);
		} catch (Exception e) 
		{
			logger.error("【getRoleTimerBean(" + roleId
					+ ")】【t_game_role_timer】获取角色用户时间相关数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return timerList;
	}

	
	/**
	 * 更新角色用户时间相关数据
	 * 
	 * @param roleTimerBean
	 * @return
	 */
	public boolean updateRoleTimerBean(RoleTimerBean roleTimerBean) 
	{
		try 
		{
			int row = dao.updateTimerBean(roleTimerBean);
			// The type is cleared before the row count is checked, so an update matching 0 rows
			// returns false yet is already NONE and is not dispatched as an update again.
			roleTimerBean.setOperatorType(OperateType.NONE);
			if (row == 1) 
			{
				return true;
			} else 
			{
				return false;
			}
		} catch (Exception e) 
		{
			logger.error("【updateRoleTimerBean("+ roleTimerBean + ")】【t_game_role_timer】更新用户时间相关数据时抛出异常，异常信息："+ e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 删除数据
	 * 
	 * @param roleTimerBean
	 * @return
	 */
	public boolean deleteRoleTimerBean(RoleTimerBean roleTimerBean)
	{
		try 
		{
			int row = dao.deleteRoleTimerBean(roleTimerBean);
			roleTimerBean.setOperatorType(OperateType.NONE);
			// A count of 2 also returns false, though the type is already NONE.
			if(row == 1) 
			{
				return true;
			}
			else
			{
				return false;
			}
		} catch (Exception e) 
		{
			logger.error( "【deleteGangChapterBean(" + roleTimerBean
							+ ")】【t_game_role_timer】删除用户时间相关数据时抛出异常，异常信息："+ e.getMessage(), e);
			return false;
		}
	}
	
	@Override
	public void savePojo(BasePojo pojo) 
	{
		if (pojo == null)
		{
			return;
		}

		if (pojo.isDissociate()) // 这是一个无意义Pojo
		{
			return;
		}
		
		try
		{
			RoleTimerBean roleTimerBean = (RoleTimerBean)pojo.getBean();
			OperateType curType = roleTimerBean.getOperatorType();
			switch (curType) 
			{
				case ADD:
					this.addRoleTimerBean(roleTimerBean);
					break;
				case UPDATE:
					this.updateRoleTimerBean(roleTimerBean);
					break;
				case DELETE:
					this.deleteRoleTimerBean(roleTimerBean);
					break;
				default:
					break;
			}
		} catch (Exception e) 
		{
			logger.error("数据库操作出现异常",e);
		}

	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) 
	{
		if (pojoList == null || pojoList.size() == 0) 
		{
			return;
		}
		// One try covers the whole loop: DAO failures are caught inside the write methods and the
		// loop goes on, but any other exception, such as a null operator type, ends the pass and
		// leaves later pojos unprocessed.
		try
		{
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) 
			{
				BasePojo pojo = it.next();
				
				// Dissociate pojos are neither written nor removed.
				if (pojo.isDissociate())
				{
					continue;
				}
				
				RoleTimerBean roleTimerBean = (RoleTimerBean) pojo.getBean();
				OperateType curType = roleTimerBean.getOperatorType();
				switch (curType) 
				{
					case ADD:
						this.addRoleTimerBean(roleTimerBean);
						break;
					case UPDATE:
						this.updateRoleTimerBean(roleTimerBean);
						break;
					case DELETE:
						// The pojo leaves the collection only if exactly one row was deleted. A
						// delete that throws keeps DELETE; one that hit no row is left as NONE.
						if(deleteRoleTimerBean(roleTimerBean))
						{
							it.remove();
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) 
		{
			logger.error("数据库操作出现异常", e);
		}
	}

	
}
