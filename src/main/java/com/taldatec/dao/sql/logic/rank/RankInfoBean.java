/*
 * Pairs a role id with the single int that a ranking compares roles by. ChapterRankInfoBean
 * extends it with a level id, and the no-argument constructor leaves both fields 0.
 */
package com.taldatec.dao.sql.logic.rank;

import com.taldatec.dao.BaseBean;

/**
 * 排行榜角色信息.
 * 
 * 
 */
public class RankInfoBean extends BaseBean {
	private long roleId;
	private int comparableValue;

	public RankInfoBean() {
	}

	public RankInfoBean(long roleId, int comparableValue) {
		this.roleId = roleId;
		this.comparableValue = comparableValue;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getComparableValue() {
		return comparableValue;
	}

	public void setComparableValue(int comparableValue) {
		this.comparableValue = comparableValue;
	}
}
