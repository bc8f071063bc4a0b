/*
 * Contract for reading, inserting and updating one role's reward record.
 */
package com.taldatec.dao.sql.logic.reward;

public interface IRewardDao {
	RewardBean getRewardBean(long roleId);

	int updateRewardBean(RewardBean rewardBean);

	void addRewardBean(RewardBean rewardBean);
}
