/*
 * Maps each robot DAO call onto a named iBATIS statement, with the bean or the boxed role id as
 * the parameter.
 */
package com.taldatec.dao.sql.logic.robot;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RobotDao extends BaseSqlMapDao implements IRobotDao {

	public RobotDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addRobotBean(RobotBean robotBean) {
		insert("addRobotBean", robotBean);
	}

	@Override
	public int updateRobotBean(RobotBean robotBean) {
		return update("updateRobotBean", robotBean);
	}

	@Override
	public int deleteRobotBean(RobotBean robotBean) {
		// Returns the count from the mapped delete, which the provider ignores.
		return delete("deleteRobotBean", robotBean);
	}

	@Override
	public RobotBean getRobotBean(long roleId) {
		return (RobotBean) queryForObject("getRobotBean", Long.valueOf(roleId));
	}

	/**
	 * The raw list from queryForList is returned as List<RobotBean>, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RobotBean> getRobotBeanList() {
		return queryForList("getRobotBeanList");
	}

}
