/*
 * Holds one balance change: play type, balance type, action type and an unsigned amount. getValue
 * puts the sign back from the action type, so callers always read a signed value.
 */
package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.BalanceType;

/**
 * 抽象的变更的信息
 * 
 *
 */
public abstract class AbstractBalanceInfo implements IBalanceInfo{

	protected EPlayType playType;
	protected BalanceType type;
	protected ActionType actionType;
	protected int changeNum;
	
	protected AbstractBalanceInfo(EPlayType playType,ActionType actionType, BalanceType type, int changeNum) {
		this.playType = playType;
		this.actionType = actionType;
		this.type = type;
		// Only the size is kept, so a DELETE built with 5 or -5 both report -5 from getValue.
		this.changeNum = Math.abs(changeNum);
	}
	
	@Override
	public BalanceType getType() {
		return type;
	}

	@Override
	public ActionType getActionType() {
		return actionType;
	}

	@Override
	public int getValue() {
		return actionType.getValue(changeNum);
	}

	@Override
	public EPlayType getPlayType() {
		return playType;
	}

}
