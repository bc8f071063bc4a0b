/*
 * Declares the batch insert, the lookup by id, and a paged query for one role's rob log entries,
 * filtered by time range and item_id.
 */
package com.taldatec.dao.sql.log.rob;

import com.taldatec.dao.BaseLogBean;

import java.util.List;

public interface IRobDao {

	void addRobBean(List<BaseLogBean> baseLogBean);

    RobBean getRobBean(long id);

    List<RobBean> getRobBeanList(long roleId, String start_time, String end_time, int item_id, int page);
	
}
