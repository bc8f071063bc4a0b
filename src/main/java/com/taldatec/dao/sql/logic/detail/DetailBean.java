/*
 * Holds the current serial number of one type within one game area. The two-argument constructor
 * sets the area and the type but leaves value at 0, so a new row's counter starts at zero until
 * setValue is called.
 */
package com.taldatec.dao.sql.logic.detail;

import com.taldatec.dao.BaseBean;

/**
 * 流水号实体（每个区每种类型一行）
 * 【对应表】t_game_detail
 */
public class DetailBean extends BaseBean {

	/**
	 * 游戏区ID
	 */
	private long gameAreaId;

	/**
	 * 流水号类型
	 */
	private byte type;

	/**
	 * 当前流水号
	 */
	private long value;

	public DetailBean() {
	}

	public DetailBean(long gameAreaId, byte type) {
		this.gameAreaId = gameAreaId;
		this.type = type;
	}

	public long getGameAreaId() {
		return gameAreaId;
	}

	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
