/*
 * Implements IChapterDao by passing each call to a named iBATIS statement through BaseSqlMapDao.
 * The update returns the affected row count, which ChapterDataProvider compares with 1. No delete
 * statement is offered.
 */
package com.taldatec.dao.sql.logic.chapter;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 角色所属关卡DAO
 */

public class ChapterDao extends BaseSqlMapDao implements IChapterDao {

	public ChapterDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addChapterBean(ChapterBean chapterBean) {
		insert("addChapterBean", chapterBean);
	}

	@Override
	public List<ChapterBean> getChapterBeanList(long roleId) {
		return queryForList("getChapterBeanList", roleId);
	}

	@Override
	public int updateChapterBean(ChapterBean chapterBean) {
		return update("updateChapterBean", chapterBean);
	}
}
