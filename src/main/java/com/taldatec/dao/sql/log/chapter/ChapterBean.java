/*
 * Holds one chapter-play log record: the battle data kept by BattleLogBean, plus the play type as
 * its int value, the chapter id and the times count.
 */
package com.taldatec.dao.sql.log.chapter;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

public class ChapterBean extends BattleLogBean {

	private int playType;
	private int chapterId;
	private int times;

	public ChapterBean() {
	}

	/**
	 * Fills the record from a challenge: the role id and the challenge's battle info go to the
	 * parent, and the rest is copied field by field, so challengeInfo and playType must not be
	 * null.
	 */
	public ChapterBean(long roleId, EPlayType playType,ChallengeInfo challengeInfo) {
		super(roleId, challengeInfo.getBattleInfo());
		this.playType = playType.getValue();
		this.chapterId = challengeInfo.getChapterId();
		this.times = challengeInfo.getTimes();
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
