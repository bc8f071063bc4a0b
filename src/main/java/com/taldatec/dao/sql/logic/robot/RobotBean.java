/*
 * Holds only the role id of a robot role; the no-argument constructor leaves it at 0 until it is
 * set.
 */
package com.taldatec.dao.sql.logic.robot;

import com.taldatec.dao.BaseBean;

/**
 * 机器人实体
 * 【对应表】t_game_role_robot
 */
public class RobotBean extends BaseBean {

	/**
	 * 机器人角色ID
	 */
	private long roleId;

	public RobotBean() {
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
}
