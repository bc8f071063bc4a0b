/*
 * Holds a single used-count for one role and one type. The three-argument constructor sets all
 * three fields at once. The no-argument form leaves count at 0, which reads as nothing used yet.
 */
package com.taldatec.dao.sql.logic.surplus;

import com.taldatec.dao.BaseBean;

/**
 * 角色剩余次数实体（每种类型一行）
 * 【对应表】t_game_role_surplus
 */
public class RoleSurplusBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 类型
	 */
	private int type;

	/**
	 * 已用次数
	 */
	private int count;

	public RoleSurplusBean() {
	}

	public RoleSurplusBean(long roleId, int type, int count) {
		this.roleId = roleId;
		this.type = type;
		this.count = count;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
