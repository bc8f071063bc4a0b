/*
 * Holds one role's ranking entry for one level. The level id is added to the role id and compared
 * value inherited from RankInfoBean, and the DAO uses it to select a level's rows.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

/**
 * 关卡排行榜角色信息.
 * 
 * 
 */
public class ChapterRankInfoBean extends RankInfoBean {
	public int levelInfoRefId;

	public ChapterRankInfoBean() {
	}

	public ChapterRankInfoBean(long roleId, int comparableValue,
			int levelInfoRefId) {
		super(roleId, comparableValue);
		this.levelInfoRefId = levelInfoRefId;
	}

	public int getLevelInfoRefId() {
		return levelInfoRefId;
	}

	public void setLevelInfoRefId(int levelInfoRefId) {
		this.levelInfoRefId = levelInfoRefId;
	}

}
