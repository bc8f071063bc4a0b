/*
 * Battle log record for a gang chapter fight. It adds the chapter id and gang id to the role and
 * battle data that BattleLogBean receives through its constructor.
 */
package com.taldatec.dao.sql.log.gangchapter;

import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.battle.BattleInfo;

public class GangChapterBean extends BattleLogBean {
	private int chapterId;
	private long gangId;
	
	public GangChapterBean() {
		super();
	}
	public GangChapterBean(long roleId, BattleInfo battleInfo, int chapterId, long gangId) {
		super(roleId,battleInfo);
		this.chapterId = chapterId;
		this.gangId = gangId;
	}
	
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	

	public long getGangId() {
		return gangId;
	}
	public void setGangId(long gangId) {
		this.gangId = gangId;
	}
	
	
}
