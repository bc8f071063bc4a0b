/*
 * Persists role setting beans through an instance created on the first getInstance call and reused
 * afterwards, whose DAO comes from the Spring-held server DAO manager. savePojo and savePojos skip
 * dissociated pojos and route each bean by its operator type: ADD goes to the insert path, UPDATE
 * to the update path, and other types are not written. Once an insert or update call returns, the
 * bean is marked NONE so a later save does not write it again. Failures are logged and reported as
 * false or null instead of being thrown.
 */
package com.taldatec.dao.sql.logic.rolesetting;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleSettingDataProvider extends BaseDataProvider {

	private final static Logger logger = Logger.getLogger(RoleSettingDataProvider.class);

	private static RoleSettingDataProvider instance;

	/**
	 * Resolved during construction, so the Spring context must already hold the DAO configuration
	 * before getInstance is first called.
	 */
	private IRoleSettingDao dao = (IRoleSettingDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleSettingDao.class);

	public static RoleSettingDataProvider getInstance() {
		if (instance == null) {
			instance = new RoleSettingDataProvider();
		}
		return instance;
	}

	public boolean addRoleSettingBean(RoleSettingBean roleBean) {
		try {
			this.dao.addRoleSettingBean(roleBean);
			roleBean.setOperatorType(OperateType.NONE);

			return true;
		} catch (Exception e) {
			logger.error("【addCardBean(" + roleBean.toString() + ")】【t_game_role_setting_info】添加用户设置数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public List<RoleSettingBean> getRoleSettingBeanList(long roleId) {
		try {

			return this.dao.getRoleSettingBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getRoleSettingBean(" + roleId + ")】【t_game_role_setting_info】获取角色用户设置数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Null, not an empty list, signals that the query threw.
		return null;
	}

	public boolean updateRoleSettingBean(RoleSettingBean roleBean) {
		try {
			int result = this.dao.updateRoleSettingBean(roleBean);
			// The reset happens whatever the row count; for example, an update that matched 0 rows
			// still leaves the bean at NONE and returns false.
			roleBean.setOperatorType(OperateType.NONE);
			if (result != 1) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			logger.error("【updateRoleSettingBean(" + roleBean + ")】【t_game_role_setting_info】更新用户设置数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if ((pojo == null)) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			RoleSettingBean roleSettingBean = (RoleSettingBean) pojo.getBean();
			OperateType curType = roleSettingBean.getOperatorType();
			switch (curType) {
			case ADD:
				this.addRoleSettingBean(roleSettingBean);

				break;
			case UPDATE:
				this.updateRoleSettingBean(roleSettingBean);

				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if ((pojoList == null) || (pojoList.size() == 0)) {
			return;
		}
		try {
			// One try wraps the whole loop, so a bean that fails the cast or has a null operator
			// type (a switch on null throws) ends the batch; DAO errors are caught inside add and
			// update and do not end it.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				RoleSettingBean roleSettingBean = (RoleSettingBean) pojo.getBean();
				OperateType curType = roleSettingBean.getOperatorType();
				switch (curType) {
				case ADD:
					this.addRoleSettingBean(roleSettingBean);

					break;
				case UPDATE:
					this.updateRoleSettingBean(roleSettingBean);

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

}
