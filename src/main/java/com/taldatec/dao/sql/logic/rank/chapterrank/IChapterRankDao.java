/*
 * Declares the chapter ranking storage operations used by ChapterRankProvider: insert, update,
 * delete, and a per-level query of top entries.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import java.util.List;

/**
 * 关卡排行榜数据存取接口功能说明：只负责数据的快速读取.
 * 
 * 
 */
public interface IChapterRankDao {

	public void addChapterRankBean(ChapterRankInfoBean chapterRankInfoBean);

	public int updateChapterRankBean(
			ChapterRankInfoBean chapterRankInfoBean);

	/**
	 * 根据关卡ID获取前limit名玩家按关卡进度降序排列<br>
	 * 
	 * @param limit
	 *            最大个数
	 * @param levelInfoRefId
	 *            序号
	 * @return
	 */
	public List<ChapterRankInfoBean> getChapterRankBeanDescList(int limit,
			int levelInfoRefId);

	/**
	 * ChapterRankProvider ignores the returned int and only checks whether the call threw.
	 */
	public int deleteChapterRankBean(
			ChapterRankInfoBean chapterRankInfoBean);
}
