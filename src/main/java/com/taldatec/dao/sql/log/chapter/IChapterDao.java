/*
 * Data access contract for the chapter log: batch insert, lookup by id, and one page of records
 * filtered by role, play type, time range and item_id.
 */
package com.taldatec.dao.sql.log.chapter;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;

import java.util.List;

public interface IChapterDao {
	
	public abstract void addChapterBean(List<BaseLogBean> baseLogBean);
	public abstract ChapterBean getChapterBean(long id);
    public abstract List<ChapterBean> getChapterBeanList(long roleId, EPlayType op_type, String start_time, String end_time,
            int item_id, int page);
}
