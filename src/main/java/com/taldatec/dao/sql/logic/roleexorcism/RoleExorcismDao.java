/*
 * Implements the exorcism DAO on the iBATIS base class by passing named mapped statements and
 * their parameters to inherited helpers and casting the untyped results.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RoleExorcismDao extends BaseSqlMapDao implements
		IRoleExorcismDao {

	public RoleExorcismDao(DaoManager daoManager) {
		super(daoManager);
	}

	public RoleExorcismBean getRoleExorcismBean(long roleId) {
		return (RoleExorcismBean) queryForObject("getRoleExorcismBean", roleId);
	}

	public int updateRoleExorcismBean(RoleExorcismBean roleExorcismBean) {
		// The provider checks this row count and treats only 1 as success.
		return update("updateRoleExorcismBean", roleExorcismBean);
	}

	public void addRoleExorcismBean(RoleExorcismBean roleExorcismBean) {
		insert("addRoleExorcismBean", roleExorcismBean);
	}

	@SuppressWarnings("unchecked")
	public List<RoleExorcismBean> getMaxDamageExorcismDescList(
			int limit) {
		// There is no school filter here, so the bare limit is the whole statement parameter.
		return (List<RoleExorcismBean>) queryForList(
				"getMaxDamageExorcismDescList", limit);
	}

	@SuppressWarnings("unchecked")
	public List<RoleExorcismBean> getSumDamageExorcismDescList(int limit) {
		return (List<RoleExorcismBean>) queryForList(
				"getSumDamageExorcismDescList", limit);
	}

}
