/*
 * Wraps the role DAO with logging and turns every exception into a false, null or no-op result, so
 * callers never see a database error thrown. savePojo and savePojos read each wrapped RoleBean's
 * operator type and route it to addRoleBean or updateRoleBean. Those two methods reset the type to
 * NONE, or set it back to ADD when an insert fails, so the type records what is still unsaved. The
 * single instance is created lazily in getInstance.
 */
package com.taldatec.dao.sql.logic.role;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleDataProvider extends BaseDataProvider {
	private final static Logger logger = Logger.getLogger(RoleDataProvider.class);
	
	private static RoleDataProvider instance;
	
	/**
	 * The DAO is looked up once, when the instance is built, through SpringContextHolder, so that
	 * lookup has to succeed before the first getInstance call.
	 */
	private IRoleDao dao = (IRoleDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleDao.class);
	
	public static RoleDataProvider getInstance() {
		if (instance == null) {
			instance = new RoleDataProvider();
		}
		return instance;
	}
	
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) 
			return;
		// Dissociated pojos are skipped without any write.
		if (pojo.isDissociate())
			return;
		
		try {
			// The cast expects the pojo to wrap a RoleBean; any other bean type, or a null
			// operator type in the switch, throws, and the catch below only logs it.
			RoleBean roleBean = (RoleBean) pojo.getBean();
			OperateType curType = roleBean.getOperatorType();
			switch (curType) {
				case ADD: {
					addRoleBean(roleBean);
				}
				break;
				case UPDATE: {
					updateRoleBean(roleBean);
				}
				break;
				// DELETE and NONE do nothing here, whereas savePojos removes DELETE entries from
				// its collection.
				default: break;
			}
		}
		catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0)
			return;
		
		try {
			// An explicit iterator is used so that DELETE entries can be dropped with it.remove();
			// a collection that does not support removal throws UnsupportedOperationException
			// there.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate())
					continue;

				RoleBean roleBean = (RoleBean) pojo.getBean();
				OperateType curType = roleBean.getOperatorType();
				switch (curType) {
					case ADD: {
						addRoleBean(roleBean);
					}
					break;
					case UPDATE: {
						updateRoleBean(roleBean);
					}
					break;
					case DELETE: {
						// Only the entry in the caller's collection is removed; no delete
						// statement is run.
						it.remove();
					}
					break;
					default: break;
				}
			}
		}
		catch (Exception e) {
			// addRoleBean and updateRoleBean catch their own errors, so only a cast, a null type
			// or a failed remove ends up here, and it stops the loop, leaving later pojos unsaved
			// on this pass.
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	public void addRoleBean(RoleBean roleBean) {
		try {
			// The type is cleared before the insert, so an update made meanwhile is kept; an insert
			// that throws marks the bean ADD again to retry at the next save.
			roleBean.setOperatorType(OperateType.NONE);
			dao.addRoleBean(roleBean);
		}
		catch (Exception e) {
			roleBean.setOperatorType(OperateType.ADD);
			logger.error("【addRoleBean(" + roleBean.toString() + ")】【t_game_role】添加角色数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	public boolean deleteRoleBeanByRoleId(long roleId) {
		try {
			// Only exactly one changed row counts as success; a role id with no matching row
			// returns 0 and so gives false.
			if (dao.deleteRoleBeanByRoleId(roleId) != 1) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			logger.error("【deleteRoleBeanByRoleId(" + roleId + ")】【t_game_role】更新角色删除状态时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	public boolean recoverRoleBeanByRoleId(long roleId) {
		try {
			// As with delete, a row count other than 1 gives false.
			if (dao.recoverRoleBeanByRoleId(roleId) != 1) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			logger.error("【recoverRoleBeanByRoleId(" + roleId + ")】【t_game_role】更新角色恢复状态时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	public boolean updateRoleBean(RoleBean roleBean) {
		try {
			int result = dao.updateRoleBean(roleBean);
			// The type is cleared whatever the row count, even when 0 rows changed, but not when
			// the update throws, so a failed bean stays UPDATE and is retried at the next save.
			roleBean.setOperatorType(OperateType.NONE);
			if (result != 1) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			logger.error("【updateRoleBean(" + roleBean + ")】【t_game_role】更新角色数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	public RoleBean getRoleBeanByRoleId(long roleId) {
		try {
			// Returns null both when no role matches and when the query fails; callers cannot tell
			// the two apart.
			return dao.getRoleBeanByRoleId(roleId);
		}
		catch (Exception e) {
			logger.error("【getRoleBeanByRoleId(" + roleId + ")】【t_game_role】根据角色id查询角色数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	public List<RoleBean> getRoleBeanByUserId(long userId) {
		try {
			// Only roles in the normal state are loaded; other states are never returned from
			// here.
			List<RoleBean> queryList = dao.getRoleBeanByUserId(userId, ConstantDefData.ROLE_STATE_NORMAL);
		
		// The list is sorted by last login, newest first: logins at 12:00 and 10:00 come out as
		// 12:00, then 10:00. A null bean sorts last and a role with no login time comes first. If
		// the query yields null, sort throws, and the method logs and returns null.
		Collections.sort(queryList, new Comparator<RoleBean>() {
			@Override
			public int compare(RoleBean role1, RoleBean role2) {
				if (role1 == null) {
					return 1;
				}
				else if (role2 == null) {
					return -1;
				}
				else if (role1.getLastLoginTime() == null) {
					return -1;
				}
				else if (role2.getLastLoginTime() == null) {
					return 1;
				}
				else if (role1.getLastLoginTime().after(role2.getLastLoginTime())) {
					return -1;
				}
				else if (role1.getLastLoginTime().before(role2.getLastLoginTime())) {
					return 1;
				}
				else {
					return 0;
				}
			}
		});
		return queryList;
		}
		catch (Exception e) {
			logger.error("【getRoleBeanByUserId(" + userId + ")】【t_game_role】根据用户id查询角色数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	public RoleBean getRoleBeanByNameWhenRegist(String roleName) {
		try {
			return dao.getRoleBeanByNameWhenRegist(roleName);
		}
		catch (Exception e) {
			logger.error("【getRoleBeanByNameWhenRegist(" + roleName + ")】【t_game_role】查询指定名字的角色数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	public boolean updateRoleBeanLoginState(RoleBean roleBean) {
		try {
			// False when the row count is not 1 or when the update throws.
			if (dao.updateRoleBeanLoginState(roleBean) != 1) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			logger.error("【updateRoleBeanLoginState(" + roleBean + ")】【t_game_role】更新角色在线状态相关信息时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	public void clearAllRoleBeanIsOnline() {
		try {
			// No row count is returned or checked, so a clear that changes nothing looks the same
			// as a success.
			dao.clearAllRoleBeanIsOnline();
		}
		catch (Exception e) {
			logger.error("【clearAllRoleBeanIsOnline】【t_game_role】清除所有角色在线状态时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	public List<Long> getRecommendRoleIdList(int recommendSum){
		try {
			return dao.getRecommendRoleIdList(recommendSum);
		}
		catch (Exception e) {
			logger.error("【getRecommendRoleIdList("+recommendSum+")】【t_game_role】推荐好友查询，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	

	
	public List<Long> getSceneRoleIdList(int limit,int sceneId) {
		try {
			return dao.getSceneRoleIdList(limit,sceneId);
		}
		catch (Exception e) {
			// Only the limit is logged; the scene id is left out of the message.
			logger.error("【getSceneRoleIdList("+limit+")】【t_game_role】场景角色查询，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	public List<FightNumRankBean> getFightNumDescList(int recommendSum) {
		try {
			// The count is passed on unchanged as the statement's only parameter; a failure gives
			// null, not an empty list.
			return dao.getFightNumDescList(recommendSum);
		}
		catch (Exception e) {
			logger.error("【getFightNumDescList】【t_game_role】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	public List<RoleBean> getLevelDescList(int recommendSum) {
		try {
			return dao.getLevelDescList(recommendSum);
		}
		catch (Exception e) {
			logger.error("【getLevelDescList】【t_game_role】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	

	public List<RoleBean> getAllRoleBeanList(byte state) {
		try {
			// Returns null on failure, which callers must tell apart from an empty list meaning no
			// role has that state.
			return dao.getAllRoleBeanList(state);
		}
		catch (Exception e) {
			logger.error("【getAllRoleBean】【t_game_role】查询所有角色数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
