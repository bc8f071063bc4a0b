/*
 * Sends gang chapter records to named iBATIS statements: a list by gang id, an update, an insert
 * and a delete. The last three pass the bean itself as the parameter object.
 */
package com.taldatec.dao.sql.logic.gangchapter;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 异界魔宫（帮派挑战梦魇魔王章节信息）<br/>
 *
 */
public class GangChapterDao extends BaseSqlMapDao implements IGangChapterDao
{

    public GangChapterDao(DaoManager daoManager)
    {
        super(daoManager);
    }

    /**
     * <pre>
     * 获取帮派挑战梦魇章节信息
     * 获取数据表【t_game_gang_chapter】中帮派挑战梦魇的章节信息
     * </pre>
     */
    public List<GangChapterBean> getGangChapterBeanList(long gangId)
    {
        // The gang id is boxed to a Long because the statement takes a single object as its
        // parameter.
        return queryForList("getGangChapterBeanList", Long.valueOf(gangId));
    }

    /**
     * <pre>
     * 更新帮派挑战梦魇章节信息
     * 更新数据表【t_game_gang_chapter】中帮派挑战梦魇的章节信息
     * </pre>
     */
    public int updateGangChapterBean(GangChapterBean gangChapterBean)
    {
        // Returns the number of updated rows, and the provider treats any count other than 1 as a
        // failure.
        return update("updateGangChapterBean", gangChapterBean);
    }

    /**
     * <pre>
     * 添加帮派挑战梦魇章节信息
     * 添加到数据表【t_game_gang_chapter】中帮派挑战梦魇的章节信息
     * </pre>
     */
    public void addGangChapterBean(GangChapterBean gangChapterBean)
    {
        insert("addGangChapterBean", gangChapterBean);
    }


	public int deleteGangChapterBean(GangChapterBean gangChapterBean) {
		// Returns the number of deleted rows, which the provider compares with 1.
		return delete("deleteGangChapterBean", gangChapterBean);
	}

}
