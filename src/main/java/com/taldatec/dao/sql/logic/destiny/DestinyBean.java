/*
 * Holds the destiny level and experience of one card instance owned by a role. There is only a
 * no-argument constructor and plain accessors, so all four fields start at zero until they are
 * set.
 */
package com.taldatec.dao.sql.logic.destiny;

import com.taldatec.dao.BaseBean;

/**
 * 卡牌命运实体
 * 【对应表】t_game_role_destiny
 */
public class DestinyBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 卡牌实例ID
	 */
	private long cardId;

	/**
	 * 命运等级
	 */
	private int level;

	/**
	 * 命运经验
	 */
	private int exp;

	public DestinyBean() {
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}
}
