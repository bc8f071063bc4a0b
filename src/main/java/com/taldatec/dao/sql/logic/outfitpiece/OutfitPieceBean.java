/*
 * Holds a role's count of one piece definition. Nothing in an instance records which of its two
 * tables it belongs to, so the caller has to track that.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import com.taldatec.dao.BaseBean;

/**
 * 装备（服装）碎片实体
 * 【对应表】t_game_role_outfit_piece、t_game_role_accessory_piece
 */
public class OutfitPieceBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 碎片定义ID
	 */
	private int id;

	/**
	 * 数量
	 */
	private int num;

	public OutfitPieceBean() {
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
