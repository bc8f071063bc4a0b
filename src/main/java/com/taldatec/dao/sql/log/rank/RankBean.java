/*
 * Logs one move on a ranking board: the board's type id, the ranked object's id stored in the
 * shared roleId column, and the positions before and after the move. The four-argument constructor
 * reads the type through getTypeId, so a null ranking type throws before any field is set.
 */
package com.taldatec.dao.sql.log.rank;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.data.enumflag.ERankingType;

/**
 * 排行榜变化日志
 * 【对应表】t_log_rank
 */
public class RankBean extends BaseLogBean {

	/**
	 * 排行榜类型
	 */
	private int rankType;

	/**
	 * 变化前排名（新增时为-1）
	 */
	private int beforeValue;

	/**
	 * 变化后排名
	 */
	private int afterValue;

	public RankBean() {
	}

	/**
	 * id是上榜对象的ID（角色ID，仙盟榜为仙盟ID），记入roleId
	 */
	public RankBean(ERankingType rankingType, long id, int beforeValue, int afterValue) {
		this.rankType = rankingType.getTypeId();
		setRoleId(id);
		this.beforeValue = beforeValue;
		this.afterValue = afterValue;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public int getBeforeValue() {
		return beforeValue;
	}

	public void setBeforeValue(int beforeValue) {
		this.beforeValue = beforeValue;
	}

	public int getAfterValue() {
		return afterValue;
	}

	public void setAfterValue(int afterValue) {
		this.afterValue = afterValue;
	}
}
