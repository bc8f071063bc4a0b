/*
 * Exorcism battle log row: adds a play type, boss battle score, boss hp before and after, and a
 * bot pk id to the battle log bean fields.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.battle.BattleInfo;

public class ExorcismBean extends BattleLogBean {

	private int playType;
	private int bossBattleScore;
	private int bossHpBefore;

	private int bossHpAfter;
	private long botPkId;
	

	/**
	 * Leaves every field of this class at zero until setters fill it.
	 */
	public ExorcismBean() {

	}

	/**
	 * Stores the play type as its int value, so playType must not be null; roleId and battleInfo
	 * are passed to BattleLogBean.
	 */
	public ExorcismBean(long roleId, int bossBattleScore, int bossHpBefore, int bossHpAfter, EPlayType playType, BattleInfo battleInfo, long botPkId) {
		super(roleId, battleInfo);
		this.bossBattleScore = bossBattleScore;
		this.bossHpBefore = bossHpBefore;
		this.bossHpAfter = bossHpAfter;
		this.playType = playType.getValue();
		this.botPkId = botPkId;
	}

	

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getBossBattleScore() {
		return bossBattleScore;
	}

	public void setBossBattleScore(int bossBattleScore) {
		this.bossBattleScore = bossBattleScore;
	}

	public int getBossHpBefore() {
		return bossHpBefore;
	}

	public void setBossHpBefore(int bossHpBefore) {
		this.bossHpBefore = bossHpBefore;
	}

	public int getBossHpAfter() {
		return bossHpAfter;
	}

	public void setBossHpAfter(int bossHpAfter) {
		this.bossHpAfter = bossHpAfter;
	}

	public long getBotPkId() {
		return botPkId;
	}

	public void setBotPkId(long botPkId) {
		this.botPkId = botPkId;
	}

	

}
