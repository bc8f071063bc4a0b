/*
 * Forwards the add, update and by-role query calls to the iBATIS statements of the same names
 * through BaseSqlMapDao. The update call returns the affected row count, which
 * RoleSurplusDataProvider checks for exactly one.
 */
package com.taldatec.dao.sql.logic.surplus;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/***
 * 玩家个人防沉迷DAO
 *
 */
public class RoleSurplusDao extends BaseSqlMapDao implements IRoleSurplusDao {

	public RoleSurplusDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSurplusBean(RoleSurplusBean bean) {
		insert("addSurplusBean", bean);
	}

	@Override
	public int updateSurplusBean(RoleSurplusBean bean) {
		return update("updateSurplusBean", bean);
	}

	@Override
	public List<RoleSurplusBean> getSurplusListByRoleId(long roleId) {
		return queryForList("getSurplusListByRoleId", roleId);
	}

}
