/*
 * Forwards IGangDao calls to named iBATIS statements. List queries take a plain parameter, so the
 * state enum is reduced to its value before the call.
 */
package com.taldatec.dao.sql.logic.gang;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.logicserver.modular.gang.GangStateType;

import java.util.List;

public class GangDao extends BaseSqlMapDao implements IGangDao{

	public GangDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addGangBean(GangBean gangBean) {
		insert("addGangBean", gangBean);
	}

	@Override
	public List<GangBean> getGangBeanList(GangStateType state) {
		return queryForList("getGangBeanList", state.getValue());
	}

	@Override
	public int updateGangBean(GangBean gangBean) {
		return update("updateGangBean", gangBean);
	}

	@Override
	public List<GangBean> getLevelDescList(int limit) {
		// The limit is passed straight through as the statement parameter for the level-ordered
		// list.
		return queryForList("getGangLevelDescList", limit);
	}
	
}
