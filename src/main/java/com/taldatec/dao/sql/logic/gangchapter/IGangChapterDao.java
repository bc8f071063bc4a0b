package com.taldatec.dao.sql.logic.gangchapter;

import java.util.List;

/**
 * 异界魔宫（帮派挑战梦魔）<br/>
 *
 */
public interface IGangChapterDao
{

    /**
     * <pre>
     * 获取帮派挑战梦魇章节信息
     * 获取数据表【t_game_gang_chapter】中帮派挑战梦魔的章节信息
     * </pre>
     */
    public List<GangChapterBean> getGangChapterBeanList(long gangId);

    /**
     * <pre>
     * 更新帮派挑战梦魔章节信息
     * 更新数据表【t_game_gang_chapter】中帮派挑战梦魔的章节信息
     * </pre>
     */
    public int updateGangChapterBean(GangChapterBean gangChapterBean);

    /**
     * <pre>
     * 添加帮派挑战梦魔章节信息
     * 添加到数据表【t_game_gang_chapter】中帮派挑战梦魔的章节信息
     * </pre>
     */
    public void addGangChapterBean(GangChapterBean gangChapterBean);


    /**
     * 删除帮派秘宝记录
     */
    public int deleteGangChapterBean(GangChapterBean gangChapterBean);
}
