/*
 * Contract for gang chapter log storage: batch insert, lookup by id, and a paged list filtered by
 * role, time range and item.
 */
package com.taldatec.dao.sql.log.gangchapter;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IGangChapterDao {
	void addGangChapterBean(List<BaseLogBean> baseLogBean);

	GangChapterBean getGangChapterBean(long id);

	List<GangChapterBean> getGangChapterBeanList(long roleId, String start_time, String end_time, int item_id, int page);
}
