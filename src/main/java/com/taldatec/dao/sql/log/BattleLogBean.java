/*
 * Builds one battle's log record at construction by copying figures out of a BattleInfo and the
 * acting player's role module. The remaining accessors only read or overwrite the copied fields.
 * The no-argument constructor leaves everything at its default, to be filled through the setters.
 * The two artifact strings are written only through their setters.
 */
package com.taldatec.dao.sql.log;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.net.ApplicationContext;

import java.util.Arrays;

public class BattleLogBean extends BaseLogBean {

	private int battleScore;

	/**
	 * -1 stands for no red-side player; the constructor writes -1 again when none is found.
	 */
	private long redId = -1;

	private int battleId;

	private long seed;

	private int star;

	private int round;

	private int blueDamage;

	private int redDamage;

	private int blueMaxDamage;

	private int redMaxDamage;

	private String blueHPResult;

	private String redHPResult;

	private String operationRecord;

	private String blueCardInfo;

	private String redCardInfo;

	private String blueArtifactInfo;

	private String redArtifactInfo;

	/**
	 * Taken from the BattleInfo's client fight number, stored beside battleScore, which comes from
	 * the player's role module.
	 */
	private int clientBattleScore;

	public BattleLogBean() {

	}

	public BattleLogBean(long roleId, BattleInfo battleInfo) {
		this.setRoleId(roleId);
		// The search result is cast and dereferenced without a check, so roleId must belong to a
		// player the player context can find; otherwise a NullPointerException is thrown here.
		GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
		battleScore = gamePlayer.roleModular.getFightNum();

		// With a null battleInfo only roleId and battleScore are filled, and redId keeps -1.
		if (battleInfo != null) {
			GamePlayer gp = null;
			if (battleInfo.getRedSide() != null) {
				// Looks up the red side's player through getGamePlayer with ArtifactModular.class;
				// a missing side or a null player leaves gp null.
				gp = battleInfo.getRedSide().getGamePlayer(ArtifactModular.class);
			}
			
			this.redId = gp != null ? gp.joinGameRoleId : -1;
			this.battleId = battleInfo.getBattleId();
			this.seed = battleInfo.getSeed();
			this.clientBattleScore = battleInfo.getClientFightNum();

			// Without a result, star, round and the four damage fields stay 0 and both HP strings
			// stay null.
			if(battleInfo.getResult() != null) {
				this.star = battleInfo.getResult().Star;
				this.round = battleInfo.getResult().Round;
				this.blueDamage = battleInfo.getResult().BlueDamage;
				this.redDamage = battleInfo.getResult().RedDamage;
				this.blueMaxDamage = battleInfo.getResult().BlueMaxDamage;
				this.redMaxDamage = battleInfo.getResult().RedMaxDamage;
				// Arrays.toString renders the array in brackets, so {100, 0, 35} becomes "[100, 0,
				// 35]", and a null array becomes the text "null".
				this.blueHPResult = Arrays.toString(battleInfo.getResult().BlueHPResult);
				this.redHPResult = Arrays.toString(battleInfo.getResult().RedHPResult);
			}
			this.operationRecord = battleInfo.getOperationRecord();
			// Each side's team string is copied only when that side exists; a missing side leaves
			// its card info null.
			if (battleInfo.getBlueSide() != null)
				this.blueCardInfo = battleInfo.getBlueSide().getTeamLogStr();
			if (battleInfo.getRedSide() != null)
				this.redCardInfo = battleInfo.getRedSide().getTeamLogStr();
		}
	}

	public int getBattleScore() {
		return battleScore;
	}

	public void setBattleScore(int battleScore) {
		this.battleScore = battleScore;
	}

	public long getRedId() {
		return redId;
	}

	public void setRedId(long redId) {
		this.redId = redId;
	}

	public int getBattleId() {
		return battleId;
	}

	public void setBattleId(int battleId) {
		this.battleId = battleId;
	}

	public long getSeed() {
		return seed;
	}

	public void setSeed(long seed) {
		this.seed = seed;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getBlueDamage() {
		return blueDamage;
	}

	public void setBlueDamage(int blueDamage) {
		this.blueDamage = blueDamage;
	}

	public int getRedDamage() {
		return redDamage;
	}

	public void setRedDamage(int redDamage) {
		this.redDamage = redDamage;
	}

	public int getBlueMaxDamage() {
		return blueMaxDamage;
	}

	public void setBlueMaxDamage(int blueMaxDamage) {
		this.blueMaxDamage = blueMaxDamage;
	}

	public int getRedMaxDamage() {
		return redMaxDamage;
	}

	public void setRedMaxDamage(int redMaxDamage) {
		this.redMaxDamage = redMaxDamage;
	}

	public String getBlueHPResult() {
		return blueHPResult;
	}

	public void setBlueHPResult(String blueHPResult) {
		this.blueHPResult = blueHPResult;
	}

	public String getRedHPResult() {
		return redHPResult;
	}

	public void setRedHPResult(String redHPResult) {
		this.redHPResult = redHPResult;
	}

	public String getOperationRecord() {
		return operationRecord;
	}

	public void setOperationRecord(String operationRecord) {
		this.operationRecord = operationRecord;
	}

	public String getBlueCardInfo() {
		return blueCardInfo;
	}

	public void setBlueCardInfo(String blueCardInfo) {
		this.blueCardInfo = blueCardInfo;
	}

	public String getRedCardInfo() {
		return redCardInfo;
	}

	public void setRedCardInfo(String redCardInfo) {
		this.redCardInfo = redCardInfo;
	}
	
	public String getBlueArtifactInfo() {
		return blueArtifactInfo;
	}

	public void setBlueArtifactInfo(String blueArtifactInfo) {
		this.blueArtifactInfo = blueArtifactInfo;
	}

	public String getRedArtifactInfo() {
		return redArtifactInfo;
	}

	public void setRedArtifactInfo(String redArtifactInfo) {
		this.redArtifactInfo = redArtifactInfo;
	}

	public int getClientBattleScore() {
		return clientBattleScore;
	}

	public void setClientBattleScore(int clientBattleScore) {
		this.clientBattleScore = clientBattleScore;
	}

}
