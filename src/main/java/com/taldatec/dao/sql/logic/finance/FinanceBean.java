/*
 * Holds one role's balance of one currency type. The balance is a long while the type is a byte,
 * so type codes must fit in -128 to 127, while amounts may exceed the int range.
 */
package com.taldatec.dao.sql.logic.finance;

import com.taldatec.dao.BaseBean;

/**
 * 角色货币实体（每种货币一行）
 * 【对应表】t_game_role_finance
 */
public class FinanceBean extends BaseBean {

	/**
	 * 角色ID
	 */
	private long roleId;

	/**
	 * 货币类型
	 */
	private byte type;

	/**
	 * 货币数量
	 */
	private long financeValue;

	public FinanceBean() {
	}

	public FinanceBean(long roleId, byte type, long financeValue) {
		this.roleId = roleId;
		this.type = type;
		this.financeValue = financeValue;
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

	public long getFinanceValue() {
		return financeValue;
	}

	public void setFinanceValue(long financeValue) {
		this.financeValue = financeValue;
	}
}
