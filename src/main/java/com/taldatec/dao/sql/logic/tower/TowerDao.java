/*
 * Implements ITowerDao by handing each call to the inherited SQL-map helpers under a statement
 * name that matches the method. The bean, role id or row limit is passed as the parameter.
 */
package com.taldatec.dao.sql.logic.tower;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class TowerDao extends BaseSqlMapDao implements ITowerDao {

	public TowerDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addTowerBean(TowerBean towerBean) {
		insert("addTowerBean", towerBean);
	}

	@Override
	public int updateTowerBean(TowerBean towerBean) {
		return update("updateTowerBean", towerBean);
	}

	@Override
	public TowerBean getTowerBean(long roleId) {
		// The query result is cast to TowerBean, so the mapped statement has to yield that type.
		return (TowerBean)queryForObject("getTowerBean", roleId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TowerRankBean> getTowerDescList(int topN) {
		// The raw list is returned as TowerRankBean elements without a per-element check, which is
		// why the unchecked warning is suppressed.
		return queryForList("getTowerDescList", topN);
	}

}
