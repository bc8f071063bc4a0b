/*
 * Holds one timestamp of one type for one role. The three-argument constructor sets all three
 * fields. The no-argument one leaves timer null, so readers of a fresh bean must handle a missing
 * time.
 */
package com.taldatec.dao.sql.logic.timer;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 角色时间记录实体（每种类型一行）
 * 【对应表】t_game_role_timer
 */
public class RoleTimerBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 时间类型
	 */
	private int type;

	/**
	 * 时间
	 */
	private Date timer;

	public RoleTimerBean() {
	}

	public RoleTimerBean(long roleId, int type, Date timer) {
		this.roleId = roleId;
		this.type = type;
		this.timer = timer;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getTimer() {
		return timer;
	}

	public void setTimer(Date timer) {
		this.timer = timer;
	}
}
