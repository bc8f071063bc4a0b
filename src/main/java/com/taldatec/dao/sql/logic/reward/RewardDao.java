/*
 * Maps each reward DAO call onto a named iBATIS statement, passing the boxed role id or the bean
 * as the parameter.
 */
package com.taldatec.dao.sql.logic.reward;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class RewardDao extends BaseSqlMapDao implements IRewardDao {

	public RewardDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public RewardBean getRewardBean(long roleId) {
		return (RewardBean) this.queryForObject("getRewardBean", Long.valueOf(roleId));
	}

	@Override
	public int updateRewardBean(RewardBean rewardBean) {
		// Returns the count reported by the mapped update, which the provider compares with 1.
		return update("updateRewardBean", rewardBean);
	}

	@Override
	public void addRewardBean(RewardBean rewardBean) {
		this.insert("addRewardBean", rewardBean);
	}

}
