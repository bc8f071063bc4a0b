/*
 * Captures one arena battle log row. Besides the base battle fields, it records the attacker's
 * fight number and both sides' arena ranks before and after the fight. The full constructor takes
 * the before ranks from the caller and reads the fight number and after ranks from live game
 * state. The no-arg constructor leaves every field at zero for the setters to fill.
 */
package com.taldatec.dao.sql.log.arena;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.net.ApplicationContext;

public class ArenaBean extends BattleLogBean {
	
	private int playType;
	private int redBattleScore;//攻击方作战力
	private int blueBefore;//防守方排名(战斗前)
	private int blueAfter;//防守方排名(战斗后)
	private int redBefore;//攻击方排名(战斗前)
	private int redAfter;//攻击方排名(战斗后)
	
	public ArenaBean() {
		super();
	}
	
	public ArenaBean(long roleId, int blueBefore, int redBefore, EPlayType playType, BattleInfo battleInfo) {
		super(roleId, battleInfo);
		// The attacker is looked up among players and cast to GamePlayer, and its fight number is
		// taken at the moment the bean is built.
		GamePlayer red = (GamePlayer)ApplicationContext.playerContext.searchPlayer(battleInfo.getRedSide().getPlayerId());
		this.redBattleScore = red.roleModular.getFightNum();
		this.blueBefore = blueBefore;
		this.redBefore = redBefore;
		// The after ranks are whatever the arena rank manager holds when this constructor runs, so
		// they differ from the before values only if the rankings changed earlier.
		this.blueAfter = ERankingType.Arena.getRankManager().getRankInfo(battleInfo.getBlueSide().getPlayerId()).getBean().getComparableValue();
		// The red side is keyed by its game player's joinGameRoleId, while the blue side uses the
		// side's player id.
		this.redAfter = ERankingType.Arena.getRankManager().getRankInfo(battleInfo.getRedSide().getGamePlayer().joinGameRoleId).getBean().getComparableValue();
		// Stored as the enum's int value, which matches the int getter and setter.
		this.playType = playType.getValue();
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

	public int getBlueBefore() {
		return blueBefore;
	}

	public void setBlueBefore(int blueBefore) {
		this.blueBefore = blueBefore;
	}

	public int getBlueAfter() {
		return blueAfter;
	}

	public void setBlueAfter(int blueAfter) {
		this.blueAfter = blueAfter;
	}

	public int getRedBefore() {
		return redBefore;
	}

	public void setRedBefore(int redBefore) {
		this.redBefore = redBefore;
	}

	public int getRedAfter() {
		return redAfter;
	}

	public void setRedAfter(int redAfter) {
		this.redAfter = redAfter;
	}
	
}
