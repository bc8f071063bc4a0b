/*
 * Declares the quest storage operations that QuestDataProvider calls: insert, load one role's
 * quests, update, and record a reward.
 */
package com.taldatec.dao.sql.logic.quest;

import java.util.List;

/**
 * 任务数据存取接口功能说明：只负责数据的快速读取.
 * 
 */
public interface IQuestDao {

	public void addQuestBean(QuestBean bean);

	public List<QuestBean> getQuestBeanList(long roleId);

	public int updateQuestBean(QuestBean bean);

	public int rewardQuest(QuestBean bean);
}
