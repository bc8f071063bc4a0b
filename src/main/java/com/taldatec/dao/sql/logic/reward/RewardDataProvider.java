/*
 * Wraps the reward DAO in a singleton that logs and swallows database errors, and flushes pending
 * reward beans according to their operator type. savePojo and savePojos send ADD to an insert and
 * UPDATE to an update, skipping dissociated pojos. The add and update methods reset the type to
 * NONE once the DAO call returns, so the bean is not written again on the next flush.
 */
package com.taldatec.dao.sql.logic.reward;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class RewardDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(RewardDataProvider.class);
	/**
	 * Created on the first getInstance call; the DAO below is looked up at that moment.
	 */
	private static RewardDataProvider instance = null;
	private IRewardDao dao = (IRewardDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRewardDao.class);

	public static RewardDataProvider getInstance() {
		if (instance == null) {
			instance = new RewardDataProvider();
		}
		return instance;
	}

	/**
	 * On failure the operator type is left as it was and false is returned.
	 */
	public boolean addRewardBean(RewardBean rewardBean) {
		try {
			dao.addRewardBean(rewardBean);
			rewardBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addRewardBean(" + rewardBean.toString() + ")】【t_game_role_reward】添加用户奖励数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	public RewardBean getRewardBean(long roleId) {
		try {
			return dao.getRewardBean(roleId);
		} catch (Exception e) {
			logger.error("【getRewardBean(" + roleId + ")】【t_game_role_reward】获取角色用户奖励数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The type becomes NONE whenever no exception occurs, even when the count isn't 1; for
	 * example, zero rows changed gives false with the type already NONE.
	 */
	public boolean updateRewardBean(RewardBean rewardBean) {
		try {
			int result = dao.updateRewardBean(rewardBean);
			rewardBean.setOperatorType(OperateType.NONE);
			if (result == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.error("【updateRewardBean(" + rewardBean + ")】【t_game_role_reward】更新用户奖励数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	/**
	 * A null operator type makes the switch throw, and the catch below logs it.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			RewardBean rewardBean = (RewardBean) pojo.getBean();
			OperateType curType = rewardBean.getOperatorType();
			switch (curType) {
			case ADD:
				this.addRewardBean(rewardBean);
				break;
			case UPDATE:
				this.updateRewardBean(rewardBean);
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
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			// The try spans the whole loop, so a failing cast stops the remaining pojos from being
			// saved.
			Iterator it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = (BasePojo) it.next();
				if (pojo.isDissociate()) {// 不需要更新发生清除的pojo
					continue;
				}
				RewardBean rewardBean = (RewardBean) pojo.getBean();
				OperateType curType = rewardBean.getOperatorType();
				switch (curType) {
				case ADD:
					this.addRewardBean(rewardBean);
					break;
				case UPDATE:
					this.updateRewardBean(rewardBean);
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
