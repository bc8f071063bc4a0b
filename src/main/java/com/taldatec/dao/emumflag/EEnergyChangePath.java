/*
 * Lists the sources of energy changes, each paired with the EPlayType that getPlayType returns.
 */
package com.taldatec.dao.emumflag;

/**
 * 精力改变方式
 * 
 */
public enum EEnergyChangePath {
	GM(EPlayType.GM),// GM命令改变
	MainCardLevelUp(EPlayType.MainCardLevelUp),// 主卡升级
	ArenaChapter(EPlayType.ArenaChapter),// 竞技场挑战
	Friend(EPlayType.Friend),// 赠送好友精力
	Rob(EPlayType.Rob),// 掠夺多方
	Recover(EPlayType.Recover),// 恢复
	;

	private final EPlayType playType;

	EEnergyChangePath(EPlayType playType) {
		this.playType = playType;
	}

	public EPlayType getPlayType() {
		return playType;
	}
}
