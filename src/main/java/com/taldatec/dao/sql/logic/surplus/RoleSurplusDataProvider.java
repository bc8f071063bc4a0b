/*
 * Lazily created singleton that persists RoleSurplusBean records according to their operation type
 * and loads them by role ID. Both save paths skip dissociated pojos, send ADD to an insert and
 * UPDATE to an update, and ignore every other type, so no delete happens here. The wrappers reset
 * the bean's type to NONE after the DAO call returns and log instead of throwing. Unlike
 * SuperWeaponProvider, savePojos does its own dispatch and never removes elements.
 */
package com.taldatec.dao.sql.logic.surplus;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleSurplusDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger
			.getLogger(RoleSurplusDataProvider.class);

	private static RoleSurplusDataProvider instance;

	public static RoleSurplusDataProvider getInstance() {
		if (instance == null) {
			instance = new RoleSurplusDataProvider();
		}
		return instance;
	}

	/**
	 * Fetched when the singleton is constructed, so the DAO config held by SpringContextHolder
	 * must be ready first.
	 */
	private IRoleSurplusDao dao = (IRoleSurplusDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager().getDao(IRoleSurplusDao.class);

	/**
	 * 添加用户已使用防沉迷时间
	 * 
	 * @param roleSurplusBean
	 *            RoleSurplusBean
	 * @return boolean
	 */
	public boolean addRoleSurplusBean(RoleSurplusBean roleSurplusBean) {
		try {
			this.dao.addSurplusBean(roleSurplusBean);
			// The reset runs only after a successful insert, so a failed add keeps ADD.
			roleSurplusBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error(
					"【addRoleSurplusBean("
							+ roleSurplusBean.toString()
							+ ")】【t_game_role_surplus】添加用户已使用次数数据时抛出异常，异常信息："
							+ e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 根据角色编号获取用户已使用防沉迷时间
	 * 
	 * @param roleId
	 *            long
	 * @return List<RoleSurplusBean>
	 */
	public List<RoleSurplusBean> getRoleSurplusBean(long roleId) {
		try {
			// Returns null on a DAO failure, while a role with no rows gets whatever list the
			// query produces.
			return (List<RoleSurplusBean>) this.dao.getSurplusListByRoleId(roleId);
		} catch (Exception e) {
			logger.error(
					"【getRoleSurplusBean("
							+ roleId
							+ ")】【t_game_role_surplus】获取角色用户已使用次数数据集合时抛出异常，异常信息："
							+ e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 更新用户已使用次数
	 * 
	 * @param roleSurplusBean
	 *            RoleSurplusBean
	 * @return 是否恰好更新一行
	 */
	public boolean updateRoleSurplusBean(RoleSurplusBean roleSurplusBean) {
		try {
			int flag = this.dao.updateSurplusBean(roleSurplusBean);
			// The type is reset before the count is checked. For example, with flag 0 the bean
			// becomes NONE yet the method returns false, so the bean is not picked up again as
			// UPDATE.
			roleSurplusBean.setOperatorType(OperateType.NONE);
			if (flag == 1) {
				return true;
			}
		} catch (Exception e) {
			logger.error(
					"【updateRoleSurplusBean("
							+ roleSurplusBean
							+ ")】【t_game_role_surplus】更新用户已使用次数数据时抛出异常，异常信息："
							+ e.getMessage(), e);
		}
		// Reached when the update threw or when it touched a number of rows other than one.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.taldatec.dao.BaseDataProvider#savePojo(com.taldatec.dao.BasePojo)
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo)
			return;
		// Dissociated pojos are skipped entirely, with no database call.
		if (pojo.isDissociate())
			return;
		try {
			RoleSurplusBean roleSurplusBean = (RoleSurplusBean) pojo.getBean();
			OperateType curType = roleSurplusBean.getOperatorType();
			switch (curType) {
			case ADD:
				this.addRoleSurplusBean(roleSurplusBean);
				break;
			case UPDATE:
				this.updateRoleSurplusBean(roleSurplusBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.taldatec.dao.BaseDataProvider#savePojos(java.util.Collection)
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (null == pojoList || pojoList.size() == 0)
			return;
		// One try block wraps the whole loop. An exception escaping one element, such as a null
		// operator type in the switch, ends the loop and leaves the remaining pojos unsaved.
		try {
			Iterator it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate())
					continue;

				RoleSurplusBean roleSurplusBean = (RoleSurplusBean) pojo
						.getBean();
				OperateType curType = roleSurplusBean.getOperatorType();
				switch (curType) {
				case ADD:
					this.addRoleSurplusBean(roleSurplusBean);
					break;
				case UPDATE:
					this.updateRoleSurplusBean(roleSurplusBean);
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
