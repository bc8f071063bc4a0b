package com.taldatec.dao.sql.logic.surplus;

import java.util.List;

/***
 *  玩家个人防沉迷DAO
 *
 */
public interface IRoleSurplusDao {
	
	/**
	 * 新增用户已游戏时间
	 * 
	 * @param bean
	 *            RoleSurplusBean
	 */
	void addSurplusBean(RoleSurplusBean bean);

	/**
	 * 更新用户已游戏时间
	 * 
	 * @param bean
	 *            RoleSurplusBean
	 * @return 影响行数
	 */
	int updateSurplusBean(RoleSurplusBean bean);

	/**
	 * 根据角色Id获取用户已游戏时间列表
	 * 
	 * @param roleId
	 *            角色编号
	 * @return List<RoleSurplusBean>
	 */
	List<RoleSurplusBean> getSurplusListByRoleId(long roleId);

}
