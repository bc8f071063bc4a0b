/*
 * Chapter persistence calls: insert, list by role id, and update returning the affected row count.
 */
package com.taldatec.dao.sql.logic.chapter;

import java.util.List;

/**
 * 角色所属关卡DAO接口
 */

public interface IChapterDao {

	public void addChapterBean(ChapterBean chapterBean);
	
	public List<ChapterBean> getChapterBeanList(long roleId);
	
	public int updateChapterBean(ChapterBean chapterBean);

}
