/*
 * Holds one server-wide serialized blob per data type, together with its update time. Both the
 * constructor and the setter keep the caller's byte array by reference. Changing that array
 * afterwards therefore changes what the bean holds.
 */
package com.taldatec.dao.sql.logic.tgameglobaldata;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 全局数据实体（每种类型一行）
 * 【对应表】t_game_global_data
 */
public class TGameGlobalDataBean extends BaseBean {

	/**
	 * 数据类型
	 */
	private int dataType;

	/**
	 * 更新时间
	 */
	private Date updateTime;

	/**
	 * 序列化数据
	 */
	private byte[] data;

	public TGameGlobalDataBean() {
	}

	public TGameGlobalDataBean(int dataType, Date updateTime, byte[] data) {
		this.dataType = dataType;
		this.updateTime = updateTime;
		this.data = data;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
