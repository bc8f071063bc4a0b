/*
 * Persistence contract for a role's exorcism record: lookup, insert and update by role id, plus
 * two lists capped by a row limit.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import java.util.List;

public interface IRoleExorcismDao {

	RoleExorcismBean getRoleExorcismBean(long roleId);

	int updateRoleExorcismBean(RoleExorcismBean roleExorcismBean);

	void addRoleExorcismBean(RoleExorcismBean roleExorcismBean);

	List<RoleExorcismBean> getMaxDamageExorcismDescList(int limit);

	List<RoleExorcismBean> getSumDamageExorcismDescList(int limit);

}
