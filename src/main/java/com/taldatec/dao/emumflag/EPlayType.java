/*
 * Catalogues numbered game actions, each constant pairing a numeric code with a Chinese label,
 * with codes grouped in thousand-based blocks such as 1001–1019 and 17001–17008. valueOf(int)
 * turns a stored code back into its constant. getChapterPlayType picks a constant from a chapter
 * object's runtime class. Both helpers only read the constants, so the enum holds no mutable
 * state.
 */
package com.taldatec.dao.emumflag;

import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.type.ActivityChapter;
import com.taldatec.logicserver.modular.chapter.type.FairyPalaceChapter;
import com.taldatec.logicserver.modular.chapter.type.LegendChapter;
import com.taldatec.logicserver.modular.chapter.type.TowerChapter;
import com.taldatec.logicserver.modular.chapter.type.TowerEliteChapter;

public enum EPlayType {

	/**
	 * Birth is the only code outside the thousand-based blocks. Its 0 is also what an unset int
	 * holds, so it is matched whenever valueOf(0) is called.
	 */
	Birth(0, "出生给予"),
	CardFoster(1001, "卡牌培养"),
	CardLevelUp(1002, "卡牌升级"),
	CardAdvanced(1003, "卡牌突破"),
	CardReduction(1004, "卡牌归原"),
	CardDecompose(1005, "卡牌分解"),
	CardWakeUp(1006, "卡牌觉醒"),
	MainCardLevelUp(1009, "主角升级"),
	CardDestiny(1010, "卡牌天命"),
	CardPieceCompound(1011, "卡牌碎片合成"),
	CardSale(1012, "卡牌出售"),
	SaleWakeUpEquip(1013, "出售觉醒装备"),
	NormalRaffleCard(1014, "普通抽卡"),
	NormalRaffleCard10(1015, "普通抽卡十连抽"),
	EliteRaffleCard(1016, "精英抽卡"),
	EliteRaffleCard10(1017, "精英抽卡十连抽"),
	SchoolRaffleCard(1018, "阵营抽卡"),
	SchoolRaffleCard10(1019, "阵营抽卡十连抽"),

	AccessoryRefine(2001, "饰品精练"),
	AccessoryStrengthen(2002, "饰品强化"),
	AccessoryReduction(2003, "饰品归原"),
	OutfitStrengthen(2004, "装备强化"),
	OutfitRefine(2005, "装备精练"),
	OutfitDecompose(2006, "装备分解"),
	OutfitPieceCompound(2007, "装备碎片合成"),

	SpecialShop(3001, "特殊商店"),
	BuyTowerSecret(3002, "购买妖塔秘宝"),
	NormalShop(3003, "普通商店"),
	ItemBox(3004, "使用物品"),
	ActivityDay7Shop(3005, "七日半价商店"),
	MagicShop(3006, "帮派商店"),
	SpecialShopRefresh(3007, "特殊商店刷新"),

	NormalChapter(4001, "普通副本"),
	LegendChapter(4002, "寻仙副本"),
	ActivityChapter(4003, "活动副本"),
	TowerChapter(4004, "镇魂塔副本"),
	TowerEliteChapter(4005, "镇魂塔精英副本"),
	RobChapter(4006, "抢夺副本"),
	ArenaChapter(4007, "竞技场副本"),
	FairyPalaceChapter(4008, "仙府副本"),
	Exorcism(4009, "驱魔密境"),
	FairyPatrol(4010, "仙府巡逻（炼丹）"),
	FairyKillMonster(4011, "仙府除妖"),
	Rob(4012, "夺宝"),
	TowerReset(4013, "镇魂塔重置"),
	ResetChapter(4014, "普通副本重置"),

	DailyTask(5001, "日常任务"),
	Achieve(5002, "成就"),
	Activity7(5003, "7日活动"),

	Recover(6001, "定时恢复"),
	GM(6002, "GM"),
	Manager(6003, "运营平台"),
	EratingCheck(6004, "erating平台校验"),

	RoleReward(7001, "奖励"),
	StageReward(7002, "章节星级奖励"),

	Friend(8001, "好友"),
	Sale(8002, "道具卖出"),
	Practice(8003, "灵修"),
	ChangeRoleName(8004, "改名"),

	CreateGang(9001, "创建帮派"),
	GangBuild(9002, "帮派加固"),
	GangBuildRewardReceive(9003, "帮派加固奖励领取"),
	GangChangeLeader(9004, "帮派帮主弹劾操作"),
	GangChapter(9005, "帮派副本"),

	ArtifactStrengthen(10001, "法宝强化"),
	ArtifactRefine(10002, "法宝淬炼"),
	ArtifactPieceCompound(10003, "法宝碎片合成"),
	ArtifactReduction(10004, "法宝归原"),
	ArtifactChangePosition(10005, "交换法宝位置"),

	SignIn(11001, "签到"),
	Cornucopia(11002, "聚宝"),
	GetPower(11003, "领体力"),
	Present(11004, "送礼"),
	VipBag(11005, "vip礼包"),
	CodeExchange(11006, "激活码兑换"),
	LimitExchange(11007, "限购买"),
	Festival(11008, "节日活动"),
	BindPhone(11009, "绑定手机"),
	ChargeMonthCard(11010, "充值/充月卡"),
	MonthCard(11011, "月卡"),
	FirstCharge(11012, "首冲礼包"),
	OpenFund(11013, "开服基金"),
	VipWelfare(11014, "vip福利"),
	OneChargePresent(11015, "单笔充值送礼"),
	TotalChargePresent(11016, "累计充值送礼"),
	EliteChapterPresent(11017, "精英副本送礼"),
	FightNumCompetition(11018, "战斗力竞赛"),
	LevelupActivity(11019, "等级礼包"),

	FashionStrengthen(12001, "时装强化"),

	Grain(13001, "夺粮战"),
	WorldBoss(14001, "世界boss"),
	SecretExplore(15001, "秘境探险"),
	SuperWeaponStrengthen(16001, "神兵强化"),
	SuperWeaponReduction(16002, "神兵归原"),

	WorldBossLongHunRank(17001, "世界boss龙魂排行榜"),
	WorldBossDamageRank(17002, "世界boss伤害排行榜"),
	WorldBossGangRank(17003, "世界boss帮派排行榜"),
	GrainRank(17004, "夺粮排行榜"),
	ExorcismMaxDamageRank(17005, "驱魔密境最大伤害排行榜"),
	ExorcismSumDamageRank(17006, "驱魔密境总伤害排行榜"),
	ArenaRank(17007, "竞技场排行榜"),
	FightNumRank(17008, "战力排行榜");

	/**
	 * valueOf(int) matches against this field and stops at the first hit in declaration order, so
	 * a duplicated code would hide every later constant that uses it.
	 */
	private final int value;
	/**
	 * This label is separate from Enum.name(), which still returns the constant's identifier, such
	 * as "CardFoster"; getName() returns the Chinese text instead.
	 */
	private final String name;

	private EPlayType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Overloads the generated valueOf(String) with a linear scan over values(). A code with no
	 * constant returns null rather than throwing. For example, valueOf(4002) gives LegendChapter,
	 * but valueOf(1007) gives null because the card block jumps from 1006 to 1009.
	 */
	public static EPlayType valueOf(int value) {
		for (EPlayType type : EPlayType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Several constants share simple names with the imported chapter classes. instanceof expects a
	 * type, so there the names resolve to the classes, while the EPlayType. prefix selects the
	 * constants. The first test that matches wins.
	 */
	public static EPlayType getChapterPlayType(Chapter chapter) {
		EPlayType ePlayType = null;
		if (chapter instanceof LegendChapter) {
			ePlayType = EPlayType.LegendChapter;
		} else if (chapter instanceof ActivityChapter) {
			ePlayType = EPlayType.ActivityChapter;
		} else if (chapter instanceof FairyPalaceChapter) {
			ePlayType = EPlayType.FairyPalaceChapter;
		} else if (chapter instanceof TowerChapter) {
			ePlayType = EPlayType.TowerChapter;
		} else if (chapter instanceof TowerEliteChapter) {
			ePlayType = EPlayType.TowerEliteChapter;
		} else {
			// Every other chapter object falls through to here, and so does null, because
			// instanceof is false for null.
			ePlayType = EPlayType.NormalChapter;
		}
		return ePlayType;
	}

}
