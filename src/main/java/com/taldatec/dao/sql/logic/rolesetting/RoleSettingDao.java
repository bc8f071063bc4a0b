/*
 * Implements IRoleSettingDao by forwarding each call to the inherited BaseSqlMapDao helpers, using
 * the method name as the statement id.
 */
package com.taldatec.dao.sql.logic.rolesetting;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RoleSettingDao extends BaseSqlMapDao implements IRoleSettingDao {


	public RoleSettingDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addRoleSettingBean(RoleSettingBean roleBean) {
		this.insert("addRoleSettingBean", roleBean);
	}

	@Override
	public List<RoleSettingBean> getRoleSettingBeanList(long rid) {
		return this.queryForList("getRoleSettingBeanList", rid);
	}

	@Override
	public int updateRoleSettingBean(RoleSettingBean roleBean) {
		// Returns the helper's count unchanged; RoleSettingDataProvider counts only 1 as success.
		return this.update("updateRoleSettingBean", roleBean);
	}

}
