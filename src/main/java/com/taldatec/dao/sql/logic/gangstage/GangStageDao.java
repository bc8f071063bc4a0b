/*
 * Passes each IGangStageDao call to the iBATIS statement of the same name through BaseSqlMapDao,
 * with the bean, gang id or limit as the only parameter; update and delete hand back the row
 * count.
 */
package com.taldatec.dao.sql.logic.gangstage;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class GangStageDao extends BaseSqlMapDao implements IGangStageDao
{

	public GangStageDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	@Override
	public void addGangStageBean(GangStageBean gangStageBean)
	{
		insert("addGangStageBean", gangStageBean);
	}

	@Override
	public GangStageBean getGangStageBean(long gangId)
	{
		return (GangStageBean) queryForObject("getGangStageBean", gangId);
	}

	@Override
	public int updateGangStageBean(GangStageBean gangStageBean)
	{
		return update("updateGangStageBean", gangStageBean);
	}

	@Override
	public int deleteGangStageBean(GangStageBean gangStageBean)
	{
		return delete("deleteGangStageBean", gangStageBean);
	}

	@Override
	public List<GangStageBean> getMaxPassStageDescList(int limit)
	{
		// The limit is the statement's whole parameter; any ordering or cap lives in the mapped
		// SQL.
		return queryForList("getMaxPassStageDescList", limit);
	}
}
