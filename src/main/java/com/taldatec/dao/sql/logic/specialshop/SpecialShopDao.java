/*
 * Implements ISpecialShopDao by passing each call to the iBATIS statement of the same name through
 * BaseSqlMapDao, with the role id or the bean as the parameter.
 */
package com.taldatec.dao.sql.logic.specialshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class SpecialShopDao extends BaseSqlMapDao implements ISpecialShopDao {

	public SpecialShopDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public List<RoleSpecialShopBean> getRoleSpecialShopBean(long roleId) {
		return queryForList("getRoleSpecialShopBean", roleId);
	}

	@Override
	public int updateRoleSpecialShopBean(RoleSpecialShopBean bean) {
		return update("updateRoleSpecialShopBean", bean);
	}

	@Override
	public void addRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean) {
		insert("addRoleSpecialShopBean", roleSpecialShopBean);
	}
}
