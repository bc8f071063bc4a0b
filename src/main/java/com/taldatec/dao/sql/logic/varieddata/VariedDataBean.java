/*
 * Holds one serialized blob of one data type for one role. getData and setData pass the array by
 * reference, so the bean and its caller share a single array.
 */
package com.taldatec.dao.sql.logic.varieddata;

import com.taldatec.dao.BaseBean;

/**
 * 角色杂项数据实体（每种类型一行）
 * 【对应表】t_game_role_varied_data
 */
public class VariedDataBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 数据类型
	 */
	private int dataType;

	/**
	 * 序列化数据
	 */
	private byte[] data;

	public VariedDataBean() {
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
