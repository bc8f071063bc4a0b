/*
 * Extends the shared log columns with a source type and the old, change and new amounts of one
 * currency movement. The player constructor copies the player's joinGameRoleId into roleId and
 * stores the enum's numeric value, leaving all three amounts at 0. Nothing links newNum to oldNum
 * plus changeNum, so each amount has to be set on its own.
 */
package com.taldatec.dao.sql.log;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;

/**
 * 货币类产出消耗日志基类（钞票、绑定钞票、铜钱、体力、精力、荣誉等共用的字段）
 */
public class BaseFinanceBean extends BaseLogBean {

	/**
	 * 来源类型
	 */
	private int playType;

	/**
	 * 变更值
	 */
	private int changeNum;

	/**
	 * 原始值
	 */
	private int oldNum;

	/**
	 * 新值
	 */
	private int newNum;

	public BaseFinanceBean() {
	}

	/**
	 * 角色ID取自玩家，来源类型取自playType
	 */
	public BaseFinanceBean(GamePlayer gamePlayer, EPlayType playType) {
		setRoleId(gamePlayer.joinGameRoleId);
		this.playType = playType.getValue();
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getChangeNum() {
		return changeNum;
	}

	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}

	public int getOldNum() {
		return oldNum;
	}

	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public int getNewNum() {
		return newNum;
	}

	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}
}
