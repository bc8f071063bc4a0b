/*
 * Persists secret exploration beans through an instance created on the first getInstance call and
 * reused afterwards, whose DAO comes from the Spring-held server DAO manager. savePojo and
 * savePojos skip dissociated pojos, then send ADD beans to addSecretExploreBean and UPDATE beans
 * to updateSecretExploreBean; other operator types are left alone. Each of those two methods
 * resets the bean to NONE once the DAO call returns and turns an exception into a logged false.
 * The list query yields null on failure.
 */
package com.taldatec.dao.sql.logic.secretexplore;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SecretExploreDataProvider extends BaseDataProvider {

	private final static Logger logger = Logger.getLogger(SecretExploreDataProvider.class);

	private static SecretExploreDataProvider instance;

	/**
	 * Looked up during construction, so the DAO configuration must be in place before the first
	 * getInstance call.
	 */
	private ISecretExploreDao dao = (ISecretExploreDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ISecretExploreDao.class);

	public static SecretExploreDataProvider getInstance() {
		if (instance == null) {
			instance = new SecretExploreDataProvider();
		}
		return instance;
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
			// A bean of another class throws ClassCastException here, and a null operator type
			// makes the switch throw; both are caught below and only logged.
			SecretExploreBean bean = (SecretExploreBean) pojo.getBean();
			OperateType curType = bean.getOperatorType();
			switch (curType) {
			case ADD:

				this.addSecretExploreBean(bean);
				break;
			case UPDATE:

				this.updateSecretExploreBean(bean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return;
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if ((pojoList == null) || (pojoList.size() == 0)) {
			return;
		}
		try {
			// The try sits outside the loop, so such an error on one pojo skips the remaining
			// pojos in the collection.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				SecretExploreBean bean = (SecretExploreBean) pojo.getBean();
				OperateType curType = bean.getOperatorType();
				switch (curType) {
				case ADD:

					this.addSecretExploreBean(bean);
					break;
				case UPDATE:

					this.updateSecretExploreBean(bean);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return;
	}

	public boolean addSecretExploreBean(SecretExploreBean bean) {
		try {
			this.dao.addSecretExploreBean(bean);
			bean.setOperatorType(OperateType.NONE);

			return true;
		} catch (Exception e) {
			logger.error("【addSecretExploreBean(" + bean.toString() + ")】【t_game_role_secret_explore】添加秘境探险数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public List<SecretExploreBean> getSecretExploreBeanList(long roleId) {
		try {
			return this.dao.getSecretExploreBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getSecretExploreBeanList(" + roleId + ")】【t_game_role_secret_explore】获取角色秘境探险数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}

	public boolean updateSecretExploreBean(SecretExploreBean bean) {
		try {
			int result = this.dao.updateSecretExploreBean(bean);
			bean.setOperatorType(OperateType.NONE);
			// Exactly one changed row counts as success: 0 or 2 rows give false, though the bean
			// is already at NONE.
			if (result != 1) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			logger.error("【updateSecretExploreBean(" + bean + ")】【t_game_role_secret_explore】更新秘境探险数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;

	}

}
