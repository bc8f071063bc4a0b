/*
 * Wraps the exorcism DAO for game logic, catching and logging every exception and reporting
 * failure as false or null instead of throwing. The DAO is looked up once, in the constructor,
 * from the server DAO manager held by SpringContextHolder. savePojo and savePojos read each bean's
 * operator type, send ADD to the insert and UPDATE to the update, and leave DELETE and NONE alone.
 * After the DAO call returns, the insert and update methods set the type to NONE, so a second save
 * of an unchanged bean does nothing.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 用户的驱魔秘境数据
 * 
 */
public class RoleExorcismDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger
			.getLogger(RoleExorcismDataProvider.class);

	/**
	 * Built on the first getInstance call and returned by every later call.
	 */
	private static RoleExorcismDataProvider instance;

	private IRoleExorcismDao dao;

	public static RoleExorcismDataProvider getInstance() {
		if (instance == null) {
			instance = new RoleExorcismDataProvider();
		}
		return instance;
	}

	public RoleExorcismDataProvider() {
		// Needs the Spring context and DAO config in place. If this throws, instance stays null
		// and the next getInstance call retries the lookup.
		dao = (IRoleExorcismDao) SpringContextHolder.getDaoConfig()
				.getServerDaoManager().getDao(IRoleExorcismDao.class);
	}

	public boolean addRoleExorcismBean(RoleExorcismBean roleExorcismBean) {
		boolean isSuccess = false;
		try {
			dao.addRoleExorcismBean(roleExorcismBean);
			// Runs only after a successful insert. A failed insert leaves the type unchanged, so
			// passing the bean to savePojo again retries it.
			roleExorcismBean.setOperatorType(OperateType.NONE);
			isSuccess = true;
		} catch (Exception e) {
			logger.error("【addRoleExorcismBean("
					+ roleExorcismBean.toString()
					+ ")】【t_game_role_exorcism】添加用户驱魔秘境数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return isSuccess;
	}

	public RoleExorcismBean getRoleExorcismBean(long roleId) {
		RoleExorcismBean roleExorcismBean = null;
		try {
			// Null comes back both for a missing row and for a failed query, and the caller cannot
			// tell which from the result.
			roleExorcismBean = dao.getRoleExorcismBean(roleId);
		} catch (Exception e) {
			logger.error("【getRoleExorcismBean("
					+ roleId
					+ ")】【t_game_role_exorcism】获取角色用户驱魔秘境数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return roleExorcismBean;
	}

	/**
	 * 更新用户驱魔秘境数据
	 */
	public boolean updateRoleExorcismBean(RoleExorcismBean roleExorcismBean) {
		boolean isSuccess = false;
		try {
			int result = dao.updateRoleExorcismBean(roleExorcismBean);
			// The type is reset even when the update matched no row. Success needs a count of
			// exactly 1, so a count of 0, as for a role never inserted, returns false.
			roleExorcismBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				isSuccess = true;
			}
		} catch (Exception e) {
			logger.error("【updateRoleExorcismBean("
					+ roleExorcismBean
					+ ")】【t_game_role_exorcism】更新用户驱魔秘境数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}
		return isSuccess;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		// Dissociated pojos are skipped before any cast or database access.
		if (pojo.isDissociate()) {
			return;
		}
		try {
			// A bean of another class throws here. The catch logs it and no write happens.
			RoleExorcismBean roleExorcismBean = (RoleExorcismBean) pojo.getBean();
			OperateType curType = roleExorcismBean.getOperatorType();
			switch (curType) {
			case ADD:
				addRoleExorcismBean(roleExorcismBean);
				break;
			case UPDATE:
				updateRoleExorcismBean(roleExorcismBean);
				break;
			// DELETE and NONE perform no write. A null type throws inside the switch and is
			// logged.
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
			// The try encloses the whole loop, so a null element or a failed cast stops the
			// remaining pojos from being saved. Failures inside add and update are swallowed there
			// and let the loop go on.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it
					.hasNext();) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				RoleExorcismBean roleExorcismBean = (RoleExorcismBean) pojo
						.getBean();
				OperateType curType = roleExorcismBean.getOperatorType();
				switch (curType) {
				case ADD:
					addRoleExorcismBean(roleExorcismBean);
					break;
				case UPDATE:
					updateRoleExorcismBean(roleExorcismBean);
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
	public List<RoleExorcismBean> getMaxDamageExorcismDescList(int limit) {
		List<RoleExorcismBean> roleExorcismBeanList = null;
		try {
			// On any exception the result is null, not an empty list, so callers must check for
			// null.
			roleExorcismBeanList = dao.getMaxDamageExorcismDescList(limit);
		} catch (Exception e) {
			logger.error(
					"【getMaxDamageExorcismDescList】【t_game_role_exorcism】获取最高伤害非零驱魔秘境数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return roleExorcismBeanList;
	}

	/**
	 * 获取总伤害数字非零的角色
	 */
	public List<RoleExorcismBean> getSumDamageExorcismDescList(int limit) {
		List<RoleExorcismBean> roleExorcismBeanList = null;
		try {
			// Like the max damage list, this yields null on failure.
			roleExorcismBeanList = dao.getSumDamageExorcismDescList(limit);
		} catch (Exception e) {
			logger.error(
					"【getSumDamageExorcismDescList】【t_game_role_exorcism】获取总伤害非零驱魔秘境数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		return roleExorcismBeanList;
	}

}
