/*
 * Maps each IQuestDao call onto the iBATIS mapped statement of the same name through the
 * BaseSqlMapDao helpers, so each statement id must exist in the SQL map.
 */
package com.taldatec.dao.sql.logic.quest;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class QuestDao extends BaseSqlMapDao implements IQuestDao {

	public QuestDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addQuestBean(QuestBean bean) {
		insert("addQuestBean", bean);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<QuestBean> getQuestBeanList(long roleId) {
		// The role id is the whole parameter object. The unchecked cast relies on the statement
		// returning QuestBean rows.
		return queryForList("getQuestBeanList", roleId);
	}

	@Override
	public int updateQuestBean(QuestBean bean) {
		// QuestDataProvider reads this int as a row count and treats only exactly 1 as success.
		return update("updateQuestBean", bean);
	}

	@Override
	public int rewardQuest(QuestBean bean) {
		return update("rewardQuest", bean);
	}
}
