package com.taldatec.dao.sql.logic.rolesetting;

import java.util.List;

public interface IRoleSettingDao{


	/**
	 * Inserts a new settings row for the role; no result is returned, so failures surface only as
	 * exceptions.
	 */
	void addRoleSettingBean(RoleSettingBean roleBean);

	/**
	 * 根据角色ID, 获取该角色下的所有配置信息
	 * @param rid
	 * @return
	 */
	List<RoleSettingBean> getRoleSettingBeanList(long rid);

	/**
	 * 根据ID, 更新配置信息
	 * @param roleBean
	 * @return
	 */
	int updateRoleSettingBean(RoleSettingBean roleBean);

}
