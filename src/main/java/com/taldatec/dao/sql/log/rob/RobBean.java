/*
 * Holds one rob battle log row: the battle data kept by BattleLogBean, plus the play type code,
 * the red side's fight number, a piece reference id and a success flag.
 */
package com.taldatec.dao.sql.log.rob;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.modular.role.RoleModular;

public class RobBean extends BattleLogBean {

	private int playType;
	// 战斗力
	private int redBattleScore;

	private int pieceRefId;
	private int isSuccess;

	public RobBean() {
		super();
	}

	/**
	 * Reads the fight number from the red side's RoleModular while building the bean, so info must
	 * have a red side that carries that module. The play type is stored as the int from getValue,
	 * not as the enum.
	 */
	public RobBean(long redId, int pieceRefId, int isSuccess, EPlayType ePlayType, BattleInfo info) {
		super(redId, info);
		redBattleScore = info.getRedSide().getGamePlayer(RoleModular.class).roleModular.getFightNum();
		this.pieceRefId = pieceRefId;
		this.isSuccess = isSuccess;
		this.playType = ePlayType.getValue();
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getRedBattleScore() {
		return redBattleScore;
	}

	public void setRedBattleScore(int redBattleScore) {
		this.redBattleScore = redBattleScore;
	}

	public int getPieceRefId() {
		return pieceRefId;
	}

	public void setPieceRefId(int pieceRefId) {
		this.pieceRefId = pieceRefId;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
}
