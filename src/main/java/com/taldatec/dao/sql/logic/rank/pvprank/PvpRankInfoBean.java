/*
 * Adds the role's name to the shared ranking row. The three-argument constructor passes the role
 * id and ranking value up to RankInfoBean and keeps only the name here.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

/**
 * 竞技场排行榜角色信息，comparableValue为排名
 * 【对应表】t_game_role_pvp_rank
 */
public class PvpRankInfoBean extends RankInfoBean {

	/**
	 * 角色名称
	 */
	private String roleName;

	public PvpRankInfoBean() {
	}

	public PvpRankInfoBean(long roleId, int comparableValue, String roleName) {
		super(roleId, comparableValue);
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
