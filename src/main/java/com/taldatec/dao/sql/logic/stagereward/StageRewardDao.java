/*
 * Implements IStageRewardDao by passing each call to the iBATIS statement of the same name through
 * BaseSqlMapDao, with the role id or the bean as the parameter.
 */
package com.taldatec.dao.sql.logic.stagereward;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class StageRewardDao extends BaseSqlMapDao implements IStageRewardDao {

	public StageRewardDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addStageRewardBean(StageRewardBean stageRewardBean) {
		insert("addStageRewardBean", stageRewardBean);
	}

	@Override
	public List<StageRewardBean> getStageRewardBeanList(long roleId) {
		return queryForList("getStageRewardBeanList", roleId);
	}

	@Override
	public int updateStageRewardBean(StageRewardBean stageRewardBean) {
		return update("updateStageRewardBean", stageRewardBean);
	}
}
