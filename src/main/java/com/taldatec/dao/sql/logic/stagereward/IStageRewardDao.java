/*
 * Declares the storage calls for per-role stage reward rows: insert one, list all rows for a role
 * id, and update one, returning the row count.
 */
package com.taldatec.dao.sql.logic.stagereward;

import java.util.List;

public interface IStageRewardDao {
	
	/** 添加章节奖励 */
	public void addStageRewardBean(StageRewardBean stageRewardBean);
	
	/** 获取章节奖励信息 */
	public List<StageRewardBean> getStageRewardBeanList(long roleId);
	
	/** 更新章节奖励信息 */
	public int updateStageRewardBean(StageRewardBean stageRewardBean);
}
