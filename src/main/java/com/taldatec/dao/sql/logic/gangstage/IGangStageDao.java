package com.taldatec.dao.sql.logic.gangstage;

import java.util.List;

/**
 * Persistence operations for the gang dungeon table, keyed by gang id.
 */
public interface IGangStageDao
{
	/**
	 * @see 添加一个帮派副本章节数据
	 * @param gangStageBean
	 */
	void addGangStageBean(GangStageBean gangStageBean);

	/**
	 * @see 获取一个帮派副本章节数据
	 * @param gangId
	 */
	GangStageBean getGangStageBean(long gangId);

	/**
	 * @see 更新一个帮派副本章节数据
	 * @param gangStageBean
	 */
	int updateGangStageBean(GangStageBean gangStageBean);

	/**
	 * @see 删除一个帮派副本章节数据
	 * @param gangStageBean
	 */
	int deleteGangStageBean(GangStageBean gangStageBean);

	/**
	 * Beans ordered by passed stage, highest first, at most limit of them.
	 */
	List<GangStageBean> getMaxPassStageDescList(int limit);

}
