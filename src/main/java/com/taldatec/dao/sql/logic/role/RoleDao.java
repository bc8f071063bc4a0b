/*
 * Maps each IRoleDao call onto a named iBATIS mapped statement through the insert, update and
 * query helpers inherited from BaseSqlMapDao. The string passed is the statement id, and the
 * argument is the statement's single parameter: a bean, a boxed number, a map, or null. Results
 * are cast or returned as raw lists, so the element types rely on the mapped statements' result
 * settings.
 */
package com.taldatec.dao.sql.logic.role;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleDao extends BaseSqlMapDao implements IRoleDao {
	public RoleDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addRoleBean(RoleBean roleBean) {
		insert("addRoleBean", roleBean);
	}
	
	@Override
	public int deleteRoleBeanByRoleId(long roleId) {
		return update("deleteRoleBeanByRoleId", roleId);
	}
	
	@Override
	public int recoverRoleBeanByRoleId(long roleId) {
		return update("recoverRoleBeanByRoleId", roleId);
	}

	@Override
	public int updateRoleBean(RoleBean roleBean) {
		return update("updateRoleBean", roleBean);
	}

	@Override
	public RoleBean getRoleBeanByRoleId(long roleId) {
		return (RoleBean) queryForObject("getRoleBeanByRoleId", roleId);
	}
	
	@Override
	public List<RoleBean> getRoleBeanByUserId(long userId, byte state) {
		// Both values are stored as strings, so the map has one value type; the statement receives
		// "userId" and "state" as text, not numbers.
		Map<String, String> para = new HashMap<String, String>();
		para.put("userId", String.valueOf(userId));
		para.put("state", String.valueOf(state));
		return queryForList("getRoleBeanByUserId", para);
	}
	
	@Override
	public RoleBean getRoleBeanByNameWhenRegist(String roleName) {
		return  (RoleBean) queryForObject("getRoleBeanByNameWhenRegist", roleName);
	}
	
	@Override
	public int updateRoleBeanLoginState(RoleBean roleBean) {
		return update("updateRoleBeanLoginState", roleBean);
	}
	
	/**
	 * 清除所有角色在线状态
	 */
	@Override
	public void clearAllRoleBeanIsOnline(){
		// The statement is called with a null parameter, so it has to take no input.
		update("clearAllRoleBeanIsOnline",null);
	}
	
	@Override
	public List<Long> getRecommendRoleIdList(int recommendSum){
		return queryForList("getRecommendRoleIdList", recommendSum);
	}
	

	@Override
	public List<Long> getSceneRoleIdList(int limit,int sceneId) {
		// Unlike the user query, this map keeps both values as Integer under the keys "limit" and
		// "sceneId".
		Map<String, Integer> para = new HashMap<String, Integer>();
		para.put("limit", limit);
		para.put("sceneId", sceneId);
		return queryForList("getSceneRoleIdList",para);
	}
	
	@Override
	public List<FightNumRankBean> getFightNumDescList(int recommendSum) {
		return queryForList("getFightNumDescList", recommendSum);
	}
	
	@Override
	public List<RoleBean> getLevelDescList(int recommendSum) {
		return queryForList("getLevelDescList", recommendSum);
	}
	

	@Override
	public List<RoleBean> getAllRoleBeanList(byte state) {
		return queryForList("getAllRoleBeanList", state);
	}

}
