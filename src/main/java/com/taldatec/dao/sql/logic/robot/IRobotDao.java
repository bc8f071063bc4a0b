/*
 * Contract for inserting, updating, deleting and loading robot records, either one by role id or
 * all at once.
 */
package com.taldatec.dao.sql.logic.robot;

import java.util.List;

public interface IRobotDao {
	void addRobotBean(RobotBean robotBean);

	int updateRobotBean(RobotBean robotBean);
	
	int deleteRobotBean(RobotBean robotBean);
	
	RobotBean getRobotBean(long roleId);

	List<RobotBean> getRobotBeanList();
}
