package com.taldatec.data.enumflag;

/**
 * Vip privilege keys grouped by id range: 1-25 single features, 100-115 and 200-205 per-slot shop
 * purchase limits, 300-301 grain battle counts.
 */
public enum EVipType {
	None(0),
	EquipStrengthenCrit2(1),//强化双倍暴击
	EquipStrengthenCrit3(2),//强化三倍暴击
	LevelInfoResetting(3),//关卡重置次数
	TowerResetting(4),//千重塔扫荡重置次数
	TowerAuto(5),//千重塔自动挑战成就购买次数
	BattleSpeed(6),//二倍速
	PlayerBagNum(7),//角色背包容量
	RobContinuation(8),//竞技场连续挑战次数
	RobAuto(9),//竞技场自动挑战
	FosterContinuation5(10),//五连培育	
	FosterContinuation10(11),//十连培育
	FairyHelpFriend(12),//仙灵堂助战
	FairyMiddleInterval(13),//仙灵堂中阶概率区间
	FairyHighInterval(14),//仙灵堂高阶概率区间
	RankContinuation(15),//排位挑战按钮连续挑战
	BattleSkip(16),	//跳过战斗
	EliteRaffleCardGuaranteed(17),//稀有替换保底，替换为高阶材料概率
	TowerEliteBuy(18),//千重塔精英次数购买上限
	EquipBagNum(19),//装备背包容量
	AccessoryBagNum(20),//饰品背包容量
	ArtifactBagNum(21),//仙灵材料背包容量
	GangChapterBuyTimes(22),//公会Boss购买次数
	WorldBossBuyTimes(23),//世界Boss购买次数
	OutfitRefineAuto(24),//自动熔炼
	QuickBattle(25),//快速战斗
	
	/**
	 * The _N suffix matches value minus 100, so slot 7 is 107; the limited shop follows the same
	 * scheme from 200.
	 */
	NormalShopGoodsLimit(100),//神秘商店道具购买次数
	NormalShopGoodsLimit_1(101),//神秘商店道具购买次数1
	NormalShopGoodsLimit_2(102),//神秘商店道具购买次数2
	NormalShopGoodsLimit_3(103),//神秘商店道具购买次数3
	NormalShopGoodsLimit_4(104),//神秘商店道具购买次数4
	NormalShopGoodsLimit_5(105),//神秘商店道具购买次数5
	NormalShopGoodsLimit_6(106),//神秘商店道具购买次数6
	NormalShopGoodsLimit_7(107),//神秘商店道具购买次数7
	NormalShopGoodsLimit_8(108),//神秘商店道具购买次数8
	NormalShopGoodsLimit_9(109),//神秘商店道具购买次数9
	NormalShopGoodsLimit_10(110),//神秘商店道具购买次数10
	NormalShopGoodsLimit_11(111),//神秘商店道具购买次数11
	NormalShopGoodsLimit_12(112),//神秘商店道具购买次数12
	NormalShopGoodsLimit_13(113),//神秘商店道具购买次数13
	NormalShopGoodsLimit_14(114),//神秘商店道具购买次数14
	NormalShopGoodsLimit_15(115),//神秘商店道具购买次数15
	SpecialShopFresh(200),//限时商店道具购买次数
	SpecialShopFresh_1(201),//限时商店道具购买次数1
	SpecialShopFresh_2(202),//限时商店道具购买次数2
	SpecialShopFresh_3(203),//限时商店道具购买次数3
	SpecialShopFresh_4(204),//限时商店道具购买次数4
	SpecialShopFresh_5(205),//限时商店道具购买次数5
	
	GrainBuyRob(300),//粮仓战劫粮次数
	GrainBuyRevenge(301),//粮仓复仇次数
	;
	
	
	private final int value;
	private EVipType(final int value){
		this.value = value;
	}
	/**
	 * 获取枚举值
	 */
	public int getValue() {
		return value;
	};
	/**
	 * 根据枚举值获取枚举对象
	 */
	public static EVipType valueOf(int value) {
		for (EVipType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
