/*
 * Implements the world boss DAO on the iBATIS base class. Each method hands a named mapped
 * statement and its parameter to an inherited query, insert or update helper, and casts the
 * untyped result to the bean type.
 */
package com.taldatec.dao.sql.logic.roleboss;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.data.enumflag.ESchool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleBossDao extends BaseSqlMapDao implements IRoleBossDao {

	public RoleBossDao(DaoManager daoManager) {
		super(daoManager);
	}

	public RoleBossBean getRoleBossBean(long roleId) {
		return (RoleBossBean) queryForObject("getRoleBossBean", roleId);
	}

	public int updateRoleBossBean(RoleBossBean roleBossBean) {
		// The returned row count is what the provider checks, treating exactly 1 as success.
		return update("updateRoleBossBean", roleBossBean);
	}

	public void addRoleBossBean(RoleBossBean roleBossBean) {
		insert("addRoleBossBean", roleBossBean);
	}

	@SuppressWarnings("unchecked")
	public List<RoleBossBean> getMaxDamageBossDescList(ESchool school, int limit) {
		// Both ranking statements take a single parameter object, so the school is stored by its
		// getValue() result under the key school and the row cap under limit. A null school throws
		// here before any query runs.
		Map para = new HashMap();
		para.put("school", school.getValue());
		para.put("limit", limit);
		return (List<RoleBossBean>) queryForList("getMaxDamageBossDescList",
				para);
	}

	@SuppressWarnings("unchecked")
	public List<RoleBossBean> getMaxLongHunBossDescList(ESchool school,
			int limit) {
		// Same parameter shape as the damage list, so both statements read the keys school and
		// limit.
		Map para = new HashMap();
		para.put("school", school.getValue());
		para.put("limit", limit);
		return (List<RoleBossBean>) queryForList("getMaxLongHunBossDescList",
				para);
	}

}
