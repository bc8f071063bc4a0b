/*
 * Turns IChapterRankDao calls into iBATIS mapped statements with matching ids through the
 * BaseSqlMapDao insert, update, delete and query helpers.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterRankDao extends BaseSqlMapDao implements IChapterRankDao {

	public ChapterRankDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		insert("addChapterRankBean", chapterRankInfoBean);
	}

	@Override
	public int updateChapterRankBean(
			ChapterRankInfoBean chapterRankInfoBean) {
		return update("updateChapterRankBean", chapterRankInfoBean);
	}

	@Override
	public int deleteChapterRankBean(
			ChapterRankInfoBean chapterRankInfoBean) {
		return delete("deleteChapterRankBean", chapterRankInfoBean);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ChapterRankInfoBean> getChapterRankBeanDescList(int limit,
			int levelInfoRefId) {
		// The two arguments are wrapped in a map because the statement takes one parameter object.
		// The keys "limit" and "levelInfoRefId" must match the names used in the SQL map.
		Map<String, Integer> params = new HashMap<String, Integer>();
		params.put("limit", limit);
		params.put("levelInfoRefId", levelInfoRefId);
		return queryForList("getChapterRankBeanDescList", params);
	}
}
