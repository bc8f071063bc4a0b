/*
 * Saves wake-up mark beans through a lazily created provider. savePojo reads each bean's operator
 * type and routes it to the add, update or delete wrapper. Each wrapper calls the DAO, sets the
 * type to NONE on success, and logs failures instead of throwing. savePojos runs savePojo over a
 * collection and removes deleted entries from it.
 */
package com.taldatec.dao.sql.logic.wakeupmark;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class WakeUpMarkProvider extends BaseDataProvider {

	/**
	 * Private, so instances come only from getInstance.
	 */
	private WakeUpMarkProvider() {
	}

	private static WakeUpMarkProvider instance;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static WakeUpMarkProvider getInstance() {
		if (instance == null) {
			instance = new WakeUpMarkProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(WakeUpMarkProvider.class);

	/**
	 * Looked up when the provider is constructed, so the Spring DAO configuration must already be
	 * available at the first getInstance call.
	 */
	private IWakeUpMarkDao dao = (IWakeUpMarkDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(IWakeUpMarkDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (null == pojo) {
			return;
		}
		try {
			WakeUpMarkBean wakeUpMarkBean = (WakeUpMarkBean) pojo.getBean();
			OperateType curType = wakeUpMarkBean.getOperatorType();
			// NONE matches no case and does nothing. A null operator type makes the switch throw,
			// and the catch below logs it.
			switch (curType) {
				case ADD: {
					this.addWakeUpMarkBean(wakeUpMarkBean);
					break;
				}
				case UPDATE: {
					this.updateWakeUpMarkBean(wakeUpMarkBean);
					break;
				}
				case DELETE: {
					this.deleteWakeUpMarkBean(wakeUpMarkBean);
					break;
				}
			}
		} catch (Exception e) {
			logger
					.error(
							"【saveWakeUpMarkBean(" + pojo.toString()
									+ ")】【t_game_role_wake_up_mark】保存时抛出异常，异常信息："
									+ e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (null == pojoList || pojoList.size() == 0) {
			return;
		} else {
			for (Iterator it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = (BasePojo) it.next();
				// saving resets the operator type, so read it beforehand
				OperateType curType = ((WakeUpMarkBean) pojo.getBean())
						.getOperatorType();
				savePojo(pojo);
				// Deleted entries leave the collection only when the delete did not throw.
				if (curType == OperateType.DELETE && ((WakeUpMarkBean) pojo.getBean()).getOperatorType() != OperateType.DELETE) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Returns true and clears the operator type only when the DAO call completes; on failure the
	 * type stays as it was and the method returns false.
	 */
	public boolean addWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean) {
		try {
			dao.addWakeUpMarkBean(wakeUpMarkBean);
			wakeUpMarkBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error(
					"【addWakeUpMarkBean(" + wakeUpMarkBean.toString()
							+ ")】【t_game_role_wake_up_mark】异常信息："
							+ e.getMessage(), e);
		}
		return false;
	}

	/**
	 * The row count from the DAO is ignored, so an update that matches no row still counts as
	 * success.
	 */
	public boolean updateWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean) {
		try {
			dao.updateWakeUpMarkBean(wakeUpMarkBean);
			wakeUpMarkBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error(
					"【updateWakeUpMarkBean(" + wakeUpMarkBean.toString()
							+ ")】【t_game_role_wake_up_mark】异常信息："
							+ e.getMessage(), e);
		}
		return false;
	}

	public boolean deleteWakeUpMarkBean(WakeUpMarkBean wakeUpMarkBean) {
		try {
			dao.deleteWakeUpMarkBean(wakeUpMarkBean);
			wakeUpMarkBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error(
					"【deleteWakeUpMarkBean(" + wakeUpMarkBean.toString()
							+ ")】【t_game_role_wake_up_mark】异常信息："
							+ e.getMessage(), e);
		}
		return false;		
	}

	/**
	 * Returns null both when the query fails and when no record exists for the role.
	 */
	public WakeUpMarkBean getWakeUpMarkBean(long roleId) {
		try {
			return  dao.getWakeUpMarkBean(roleId);
		} catch (Exception e) {
			logger.error(
					"【getWakeUpMarkBean(" + roleId + ")】【t_game_role_wake_up_mark】异常信息："
							+ e.getMessage(), e);
		}
		return null;
	}

}
