/*
 * Enumerates the kinds of per-role counters, each with the int stored in the database row and the
 * reset category that decides whether a periodic reset clears it.
 */
package com.taldatec.logicserver.modular.surplus;

import com.taldatec.data.enumflag.EResetType;

/** 剩余和已使用次数记录类型 */
public enum RoleSurplusType {
	None(0, EResetType.None),
	CompoundAccessoryPiece(1, EResetType.None),

	TodayFreeNormalTimes(2,EResetType.Daily),//今日普通转转免费次数
	ExcellentTimes(3,EResetType.None),//今日优秀转转免费次数

	RobAccessoryPiece(4, EResetType.None),//掠夺经济
	ArenaChallenge(5, EResetType.None), //竞技场战斗次数

	YuanbaoExcellentRaffleCard(6,EResetType.None),//元宝转转免费1次
	SignInTimes(7,EResetType.None),//累计签到次数
	GmPassDay(8,EResetType.None),//Gm指令添加的天数（兼容以前接口逻辑处理）
	GangAddBankroll(9,EResetType.Daily),//帮派捐献次数

	TowerReset(10, EResetType.Daily), // 无限循环塔，普通塔当前层数
	TowerEliteChallenge(11, EResetType.Daily), // 无限循环塔，精英塔已挑战次数
	TowerEliteBuy(12,EResetType.Daily), //无限循环塔，精英塔购买次数

	FairyPalaceHelpFriend(13,EResetType.Daily),//本日仙缘花园已帮次数
	AddFirstArtifact(14, EResetType.None),       // 宝石炼化，用来确定第一次获得神器
	ChangeRoleNameTimes(15, EResetType.None), // 更换姓名次数
	GangChapterTimes(22,EResetType.Daily), //帮派副本挑战次数
	MiBaoTimes(23,EResetType.Daily),//秘宝洞天挑战次数
	GrainRob(24, EResetType.None), // 粮仓，每日随机抢劫次数
	GrainRevenge(25, EResetType.None), // 粮仓，每日复仇次数
	SchoolTimes(26, EResetType.None),//今日修罗场抽奖次数
	YuanbaoSchoolRaffleCard(27, EResetType.None),//元宝修罗场免费抽奖次数
	WorldBossTimes(28, EResetType.None),//世界BOSS战次数
	GrainState(29, EResetType.None),//遭劫后无法再次被夺粮,胜利后,失败后,被夺后清零，仅对防守方

	WorldBossPkId(30, EResetType.None),//世界BOSS战BUFD,3个
	exorcismBotPkId(31, EResetType.None),//驱魔录机器人PKID
	grainPkId(32, EResetType.None),//粮仓PKID
	;

	/**
	 * Persisted numeric id; the ids jump from 15 to 22, so they cannot be derived from ordinal().
	 */
	private final int value;
	private final EResetType resetType;

	private RoleSurplusType(int value,EResetType resetType) {
		this.value = value; 
		this.resetType = resetType;;
	}

	public int getValue() {
		return value;
	}

	/**
	 * True only for an exact match, so a counter tagged None is never cleared by a Daily reset.
	 */
	public boolean isResetable(EResetType resetType) {
		return this.resetType == resetType;
	}

	/**
	 * Linear search by persisted id that returns null for an id no constant carries, such as 20;
	 * unlike the built-in valueOf, it takes an int.
	 */
	public static RoleSurplusType valueOf(int value) {
		for (RoleSurplusType type : RoleSurplusType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
