/*
 * Binds the role timer contract to SQL map statements named after each method, using the inherited
 * BaseSqlMapDao helpers; the list query is keyed by the boxed role id and returns every timer row
 * mapped for that role.
 */
package com.taldatec.dao.sql.logic.timer;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RoleTimerDao extends BaseSqlMapDao  implements IRoleTimerDao
{

	public RoleTimerDao(DaoManager daoManager) 
	{
		super(daoManager);
	}

	@Override
	public void addTimerBean(RoleTimerBean roleTimerBean) 
	{
		insert("addTimerBean",roleTimerBean);
	}

	@Override
	public int updateTimerBean(RoleTimerBean roleTimerBean) 
	{
		return  update("updateTimerBean", roleTimerBean);
	}

	@Override
	public List<RoleTimerBean> getTimerListByRoleId(long roleId) 
	{
		return queryForList("getTimerListByRoleId", roleId);
	}

	@Override
	public int deleteRoleTimerBean(RoleTimerBean roleTimerBean) 
	{
		return delete("deleteRoleTimerBean", roleTimerBean);
	}

}
