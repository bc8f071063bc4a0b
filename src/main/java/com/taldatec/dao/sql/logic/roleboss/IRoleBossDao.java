/*
 * Persistence contract for a role's world boss record: lookup, insert and update by role id, plus
 * two school-filtered lists capped by a row limit.
 */
package com.taldatec.dao.sql.logic.roleboss;

import com.taldatec.data.enumflag.ESchool;

import java.util.List;

public interface IRoleBossDao {

	RoleBossBean getRoleBossBean(long roleId);

	int updateRoleBossBean(RoleBossBean roleBossBean);

	void addRoleBossBean(RoleBossBean roleBossBean);

	List<RoleBossBean> getMaxDamageBossDescList(ESchool school, int limit);

	List<RoleBossBean> getMaxLongHunBossDescList(ESchool school, int limit);

}
