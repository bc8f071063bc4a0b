/*
 * Plain data holder pairing a role's id with its fight number, the row type of the fight-number
 * descending query.
 */
package com.taldatec.dao.sql.logic.role;

import com.taldatec.dao.BaseBean;

public class FightNumRankBean extends BaseBean {
	private long roleId;
	private int fightNum;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getFightNum() {
		return fightNum;
	}

	public void setFightNum(int fightNum) {
		this.fightNum = fightNum;
	}
}
