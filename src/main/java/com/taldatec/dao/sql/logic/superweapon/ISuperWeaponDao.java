package com.taldatec.dao.sql.logic.superweapon;

import java.util.List;

/*
 * 超级武器表的DAO接口
 *
 */
public interface ISuperWeaponDao {
	/**
	 * 新增超级武器信息
	 * @param superWeaponBean 超级武器数据bean
	 */
	public void addSuperWeaponBean(SuperWeaponBean superWeaponBean);
	
	/**
	 * 更新超级武器信息
	 * @param superWeaponBean 超级武器数据bean
	 * @return 影响行数
	 */
	public int updateSuperWeaponBean(SuperWeaponBean superWeaponBean);
	
	/**
	 * 删除超级武器信息
	 * @param superWeaponBean 超级武器数据bean
	 * @return 影响行数
	 */
	public int deleteSuperWeaponBean(SuperWeaponBean superWeaponBean);
	
	/**
	 * 根据ROLE_ID获取超级武器信息
	 * @param roleId 角色ID
	 * @return 超级武器数据集合
	 */
	public List<SuperWeaponBean> getSuperWeaponBeanList(long roleId);
}
