/*
 * Declares the grain log storage calls: batch insert, fetch by id, and a paged query by role, time
 * range and item.
 */
package com.taldatec.dao.sql.log.grain;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IGrainDao{
	void addGrainBean(List<BaseLogBean> baseLogBean);
	GrainBean getGrainBean(long id);
	List<GrainBean> getGrainBeanList(long roleId,String start_time,String end_time,int item_id,int page);
}
