/*
 * Routes global timer reads and writes to iBATIS statements named after each method through
 * BaseSqlMapDao; the list query takes no parameter, and update and delete return the row count
 * that the data provider compares with 1.
 */
package com.taldatec.dao.sql.logic.globaltimer;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class GlobalTimerDao extends BaseSqlMapDao implements IGlobalTimerDao
{

	public GlobalTimerDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	@Override
	public List<GlobalTimerBean> getGlobalTimerBeanList()
	{
		return queryForList("getGlobalTimerBeanList");
	}

	@Override
	public int updateGlobalTimerBean(GlobalTimerBean globalTimerBean)
	{
		return update("updateGlobalTimerBean", globalTimerBean);
	}

	@Override
	public void addGlobalTimerBean(GlobalTimerBean globalTimerBean)
	{
		insert("addGlobalTimerBean", globalTimerBean);
	}

	@Override
	public int deleteGlobalTimerBean(GlobalTimerBean globalTimerBean)
	{
		return delete("deleteGlobalTimerBean", globalTimerBean);
	}
}
