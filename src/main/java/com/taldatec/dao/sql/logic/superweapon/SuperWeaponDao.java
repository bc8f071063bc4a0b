/*
 * Turns each ISuperWeaponDao call into the iBATIS statement of the same name through
 * BaseSqlMapDao, passing either the bean or the role ID as the parameter object.
 */
package com.taldatec.dao.sql.logic.superweapon;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class SuperWeaponDao extends BaseSqlMapDao implements
		ISuperWeaponDao {

	public SuperWeaponDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSuperWeaponBean(SuperWeaponBean superWeaponBean) {
		insert("addSuperWeaponBean",superWeaponBean);
	}

	@Override
	public int updateSuperWeaponBean(SuperWeaponBean superWeaponBean) {
		// Returns the affected row count, which SuperWeaponProvider discards.
		return update("updateSuperWeaponBean", superWeaponBean);
	}

	@Override
	public int deleteSuperWeaponBean(SuperWeaponBean superWeaponBean) {
		return delete("deleteSuperWeaponBean", superWeaponBean);
	}

	@Override
	public List<SuperWeaponBean> getSuperWeaponBeanList(long roleId) {
		// The role ID is boxed to a Long, and the mapped statement decides which rows match.
		return queryForList("getSuperWeaponBeanList", roleId);
	}

}
