/*
 * Wraps the world boss DAO for game logic, catching and logging every exception and reporting
 * failure as false or null instead of throwing. The DAO is fetched once, at construction, from the
 * server DAO manager held by SpringContextHolder. savePojo and savePojos are the write-back paths:
 * they read each bean's operator type and route ADD to the insert and UPDATE to the update. Both
 * of those reset the type to NONE after the DAO call returns, so saving the same bean again writes
 * nothing.
 */
package com.taldatec.dao.sql.logic.roleboss;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.data.enumflag.ESchool;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 用户的世界boss数据
 * 
 */
public class RoleBossDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger
			.getLogger(RoleBossDataProvider.class);

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static RoleBossDataProvider instance;

	private IRoleBossDao dao;

	public static RoleBossDataProvider getInstance() {
		if (instance == null) {
			instance = new RoleBossDataProvider();
		}
		return instance;
	}
	
	public RoleBossDataProvider(){
		// Needs the Spring context and DAO config to be ready. If this lookup throws, getInstance
		// never assigns instance, so its next call tries again.
		dao = (IRoleBossDao) SpringContextHolder.getDaoConfig()
		.getServerDaoManager().getDao(IRoleBossDao.class);
	}

	public boolean addRoleBossBean(RoleBossBean roleBossBean) {
		boolean isSuccess = false;
		try {
			dao.addRoleBossBean(roleBossBean);
			// Reached only when the insert did not throw. On failure the type keeps its old value,
			// so saving the bean again repeats the insert.
			roleBossBean.setOperatorType(OperateType.NONE);
			isSuccess = true;
		} catch (Exception e) {
			logger.error("【addRoleBossBean(" + roleBossBean.toString()
					+ ")】【t_game_role_boss】添加用户世界boss数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return isSuccess;
	}

	public RoleBossBean getRoleBossBean(long roleId) {
		RoleBossBean roleBossBean = null;
		try {
			// Returns null both when no row matches and when the query throws, so the result alone
			// cannot tell the two apart.
			roleBossBean = dao.getRoleBossBean(roleId);
		} catch (Exception e) {
			logger.error("【getRoleBossBean(" + roleId
					+ ")】【t_game_role_boss】获取角色用户世界boss数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return roleBossBean;
	}

	/**
	 * 更新用户世界boss数据
	 */
	public boolean updateRoleBossBean(RoleBossBean roleBossBean) {
		boolean isSuccess = false;
		try {
			int result = dao.updateRoleBossBean(roleBossBean);
			// The type is cleared even when no row matched. Only a count of exactly 1 reports
			// success, so an update that touches 0 rows returns false.
			roleBossBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				isSuccess = true;
			}
		} catch (Exception e) {
			logger.error("【updateRoleBossBean(" + roleBossBean
					+ ")】【t_game_role_boss】更新用户世界boss数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return isSuccess;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		// A null or dissociated pojo is skipped without touching the database.
		if (pojo == null) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			// A bean of another class fails this cast. The catch below logs it and nothing is
			// written.
			RoleBossBean roleBossBean = (RoleBossBean) pojo.getBean();
			OperateType curType = roleBossBean.getOperatorType();
			switch (curType) {
			case ADD:
				addRoleBossBean(roleBossBean);
				break;
			case UPDATE:
				updateRoleBossBean(roleBossBean);
				break;
			// DELETE and NONE write nothing. A null type makes the switch throw, and the catch
			// logs it.
			case DELETE:
				break;
			case NONE:
				break;
			default:
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);

		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			// One try covers the whole loop, so an exception outside add or update, such as a null
			// element or a failed cast, stops the rest of the collection from being saved. Errors
			// inside add and update are caught there and do not stop the loop.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it
					.hasNext();) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				RoleBossBean roleBossBean = (RoleBossBean) pojo.getBean();
				OperateType curType = roleBossBean.getOperatorType();
				switch (curType) {
				case ADD:
					addRoleBossBean(roleBossBean);
					break;
				case UPDATE:
					updateRoleBossBean(roleBossBean);
					break;
				case DELETE:
					break;
				case NONE:
					break;
				default:
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}
	
	/**
	 * 获取最大伤害数字非零的角色
	 */
	public List<RoleBossBean> getMaxDamageBossDescList(ESchool school,
			int limit) {
		List<RoleBossBean> roleBossBeanList = null;
		try {
			// A null school makes the DAO throw while building its parameters. That ends here as a
			// logged error with a null result, not an empty list.
			roleBossBeanList = dao.getMaxDamageBossDescList(school, limit);
		} catch (Exception e) {
			logger.error(
					"【getMaxDamageBossDescList】【t_game_role_boss】获取最高伤害非零世界boss数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return roleBossBeanList;
	}

	/**
	 * 获取最大龙魂数字非零的角色
	 */
	public List<RoleBossBean> getMaxLongHunBossDescList(ESchool school,
			int limit) {
		List<RoleBossBean> roleBossBeanList = null;
		try {
			// On failure this also returns null rather than an empty list.
			roleBossBeanList = dao.getMaxLongHunBossDescList(school, limit);
		} catch (Exception e) {
			logger.error(
					"【getMaxDamageBossDescList】【t_game_role_boss】获取最高龙魂非零世界boss数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return roleBossBeanList;
	}

}
