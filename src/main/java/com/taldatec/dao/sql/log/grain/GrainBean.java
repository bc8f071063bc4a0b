/*
 * Holds one battle log record of the blue and red sides' grain values before and after a trade,
 * plus the red side's fight number taken at construction. The full constructor lets the base class
 * record the role and battle, then reads the red player's fight number from the live player
 * context. The no-argument constructor and the setters let a mapper or caller fill the fields one
 * by one.
 */
package com.taldatec.dao.sql.log.grain;

import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.net.ApplicationContext;

public class GrainBean extends BattleLogBean {
	private int redBattleScore;
	private int blueGrainBefore;
	private int blueGrainAfter;
	private int redGrainBefore;
	private int redGrainAfter;
	public GrainBean(){}
	public GrainBean(long roleId,BattleInfo battleInfo, int blueGrainBefore, int blueGrainAfter, int redGrainBefore, int redGrainAfter) {
		super(roleId,battleInfo);
		// The red side's player id is resolved through the player context; searchPlayer must
		// return a GamePlayer here, or the cast or the next line throws, so this constructor can
		// only run while the red player is present.
		GamePlayer red = (GamePlayer)ApplicationContext.playerContext.searchPlayer(battleInfo.getRedSide().getPlayerId());
		redBattleScore = red.roleModular.getFightNum();
		this.blueGrainBefore = blueGrainBefore;
		this.blueGrainAfter = blueGrainAfter;
		this.redGrainBefore = redGrainBefore;
		this.redGrainAfter = redGrainAfter;
	}
	/**
	 * 红方战力
	 * @return
	 */
	public int getRedBattleScore() {
		return redBattleScore;
	}
	public void setRedBattleScore(int redBattleScore) {
		this.redBattleScore = redBattleScore;
	}
	/**
	 * 蓝方交易前粮草值
	 * @return
	 */
	public int getBlueGrainBefore() {
		return blueGrainBefore;
	}
	public void setBlueGrainBefore(int blueGrainBefore) {
		this.blueGrainBefore = blueGrainBefore;
	}
	/**
	 * 蓝方交易后粮草值
	 * @return
	 */
	public int getBlueGrainAfter() {
		return blueGrainAfter;
	}
	public void setBlueGrainAfter(int blueGrainAfter) {
		this.blueGrainAfter = blueGrainAfter;
	}
	/**
	 * 红方交易前粮草值
	 * @return
	 */
	public int getRedGrainBefore() {
		return redGrainBefore;
	}
	public void setRedGrainBefore(int redGrainBefore) {
		this.redGrainBefore = redGrainBefore;
	}
	/**
	 * 红方交易后粮草值
	 * @return
	 */
	public int getRedGrainAfter() {
		return redGrainAfter;
	}
	public void setRedGrainAfter(int redGrainAfter) {
		this.redGrainAfter = redGrainAfter;
	}
	
}
