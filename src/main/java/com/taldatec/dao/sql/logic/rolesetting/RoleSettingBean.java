/*
 * Holds one setting of one role: a byte type and three int values. The five-argument constructor
 * takes roleId, type, value, value1, value2 in that order. All three values are ints, so a
 * transposed pair compiles silently.
 */
package com.taldatec.dao.sql.logic.rolesetting;

import com.taldatec.dao.BaseBean;

/**
 * 角色设置实体（每种设置一行）
 * 【对应表】t_game_role_setting_info
 */
public class RoleSettingBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 设置类型
	 */
	private byte type;

	/**
	 * 设置值
	 */
	private int value;

	/**
	 * 设置值1
	 */
	private int value1;

	/**
	 * 设置值2
	 */
	private int value2;

	public RoleSettingBean() {
	}

	/**
	 * type is a byte, so an int variable passed here needs a cast, while a literal in range fits
	 * directly.
	 */
	public RoleSettingBean(long roleId, byte type, int value, int value1, int value2) {
		this.roleId = roleId;
		this.type = type;
		this.value = value;
		this.value1 = value1;
		this.value2 = value2;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue1() {
		return value1;
	}

	public void setValue1(int value1) {
		this.value1 = value1;
	}

	public int getValue2() {
		return value2;
	}

	public void setValue2(int value2) {
		this.value2 = value2;
	}
}
