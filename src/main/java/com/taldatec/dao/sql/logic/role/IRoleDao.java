package com.taldatec.dao.sql.logic.role;

import java.util.List;

public interface IRoleDao {
	/**
	 * 按照给定的角色数据对象，向数据库中添加角色数据
	 * @param roleBean 角色数据对象
	 */
	void addRoleBean(RoleBean roleBean);
	
	/**
	 * 按照给定的角色id，更新角色数据库中对应数据的角色删除状态
	 * @param roleId 角色Id
	 */
	int deleteRoleBeanByRoleId(long roleId);
	
	/**
	 * 按照给定的角色id，更新角色数据库中对应数据的角色恢复状态
	 * @param roleId 角色Id
	 */
	int recoverRoleBeanByRoleId(long roleId);
	
	/**
	 * 按照给定的角色数据对象，更新角色数据库对应数据
	 * @param roleBean 角色数据对象
	 */
	int updateRoleBean(RoleBean roleBean);
	
	/**
	 * 按照给定的角色id，根据角色数据库中查询获得指定的角色数据对象
	 * @param roleId 角色Id
	 * @return 指定的角色数据对象
	 */
	RoleBean getRoleBeanByRoleId(long roleId);
	
	/**
	 * 按照给定的用户id和角色状态，根据角色数据库中查询获得指定用户下的角色数据对象
	 * @param userId 用户Id
	 * @param roleState 角色状态
	 * @return 指定用户下的角色数据对象的List
	 */
	List<RoleBean> getRoleBeanByUserId(long userId, byte roleState);
	
	/**
	 * 按照给定的角色名字，根据角色数据库查询获得指定名字的角色数据对象
	 * @param roleName 角色名字
	 * @return 指定名字的角色数据对象
	 */
	RoleBean getRoleBeanByNameWhenRegist(String roleName);
	
	/**
	 * 按照给定的角色数据对象，更新角色数据库对应数据的在线状态相关信息
	 * @param roleBean 角色数据对象
	 */
	int updateRoleBeanLoginState(RoleBean roleBean);
	
	/**
	 * Resets the online flag of every role; nothing comes back, so callers cannot tell how many
	 * rows changed.
	 */
	void clearAllRoleBeanIsOnline();
	
	
	/**
	 * 向数据库中查询获得推荐好友的角色数据对象
	 * @param recommendSum  推荐数量
	 * @return 推荐好友角色数据对象的集合
	 */
	List<Long> getRecommendRoleIdList(int recommendSum);
	
	/**
	 * 向数据库中查询获得场景角色数据对象
	 * @param limit 查询数量
	 * @param sceneId 场景id
	 * @return 场景角色id的集合
	 */
	List<Long> getSceneRoleIdList(int limit, int sceneId);
	
	/**
	 * 向数据库中查询获得按照战力降序排列的指定数量的角色数据对象
	 * @param recommendSum
	 * @return 指定数量的角色数据对象
	 */
	List<FightNumRankBean> getFightNumDescList(int recommendSum);
	
	/**
	 * 向数据库中查询获得按照等级降序排列的指定数量的角色数据对象
	 * @param recommendSum
	 * @return 指定数量的角色数据对象
	 */
	List<RoleBean> getLevelDescList(int recommendSum);
	
	/**
	 * 向数据库中查询获得指定状态的所有角色数据
	 * @param state 角色状态
	 * @return 指定状态的所有角色数据List
	 */
	List<RoleBean> getAllRoleBeanList(byte state);
}
