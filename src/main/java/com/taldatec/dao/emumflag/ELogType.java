/*
 * Maps each player-activity log category to a numeric code and to the ILogProvider returned by
 * that provider's getInstance. The providers are fetched while the enum class initialises, so the
 * first use of any ELogType calls every getInstance. If any of them throws, the whole enum fails
 * to initialise and later uses get NoClassDefFoundError. valueOf(int) turns a stored code back
 * into its constant. Together, getValue and getProvider let a caller pick a provider from a code
 * read elsewhere.
 */
package com.taldatec.dao.emumflag;

import com.taldatec.dao.sql.log.ILogProvider;
import com.taldatec.dao.sql.log.accessoryreduction.AccessoryReductionProvider;
import com.taldatec.dao.sql.log.activity.ActivityProvider;
import com.taldatec.dao.sql.log.arena.ArenaProvider;
import com.taldatec.dao.sql.log.artifact.ArtifactProvider;
import com.taldatec.dao.sql.log.artifactproductcost.ArtifactProductCostProvider;
import com.taldatec.dao.sql.log.bindmoney.BindMoneyProvider;
import com.taldatec.dao.sql.log.cardadvance.CardAdvanceProvider;
import com.taldatec.dao.sql.log.carddecompose.CardDecomposeProvider;
import com.taldatec.dao.sql.log.carddestiny.CardDestinyProvider;
import com.taldatec.dao.sql.log.cardfoster.CardFosterProvider;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupProvider;
import com.taldatec.dao.sql.log.cardproductcost.CardProductCostProvider;
import com.taldatec.dao.sql.log.cardreduction.CardReductionProvider;
import com.taldatec.dao.sql.log.cardwakeup.CardWakeupProvider;
import com.taldatec.dao.sql.log.chapter.ChapterProvider;
import com.taldatec.dao.sql.log.charge.ChargeProvider;
import com.taldatec.dao.sql.log.coin.CoinProvider;
import com.taldatec.dao.sql.log.energy.EnergyProvider;
import com.taldatec.dao.sql.log.exorcism.ExorcismProvider;
import com.taldatec.dao.sql.log.exorcismbot.ExorcismBotProvider;
import com.taldatec.dao.sql.log.gang.GangProvider;
import com.taldatec.dao.sql.log.gangchapter.GangChapterProvider;
import com.taldatec.dao.sql.log.grain.GrainProvider;
import com.taldatec.dao.sql.log.honor.HonorProvider;
import com.taldatec.dao.sql.log.item.ItemProvider;
import com.taldatec.dao.sql.log.jingyuan.JingyuanProvider;
import com.taldatec.dao.sql.log.money.MoneyProvider;
import com.taldatec.dao.sql.log.online.OnlineProvider;
import com.taldatec.dao.sql.log.outfitdecompose.OutfitDecomposeProvider;
import com.taldatec.dao.sql.log.outfitproductcost.OutfitProductCostProvider;
import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineProvider;
import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenProvider;
import com.taldatec.dao.sql.log.piece.PieceProvider;
import com.taldatec.dao.sql.log.popular.PopularProvider;
import com.taldatec.dao.sql.log.power.PowerProvider;
import com.taldatec.dao.sql.log.practice.PracticeProvider;
import com.taldatec.dao.sql.log.rank.RankProvider;
import com.taldatec.dao.sql.log.rob.RobProvider;
import com.taldatec.dao.sql.log.shenhun.ShenHunProvider;
import com.taldatec.dao.sql.log.souljage.SoulJageProvider;
import com.taldatec.dao.sql.log.superweaponproductcost.SuperWeaponProductCostProvider;
import com.taldatec.dao.sql.log.superweaponreduction.SuperWeaponReductionProvider;
import com.taldatec.dao.sql.log.team.TeamProvider;
import com.taldatec.dao.sql.log.worldboss.WorldbossProvider;
import com.taldatec.dao.sql.log.worldbossbattle.WorldbossBattleProvider;
import com.taldatec.dao.sql.log.xiangong.XiangongProvider;
import com.taldatec.dao.sql.log.yixing.YiXingProvider;

/**
 * 玩家行为日志流水枚举类型
 * 
 */
public enum ELogType {
	/** 礼金改变 */
	Money(1, MoneyProvider.getInstance()), 
	/**绑定礼金改变 */
	BindMoney(10001, BindMoneyProvider.getInstance()),
	/** 金币改变 */
	Coin(2, CoinProvider.getInstance()), 
	/** 威名值修改 */
	Power(3, PowerProvider.getInstance()), 
	/** 精力改变 */
	Energy(4, EnergyProvider.getInstance()), 
	/** 卡牌养成 */
	CardFoster(5, CardFosterProvider.getInstance()), 
	/** 卡牌觉醒 */
	CardWakeUp(6, CardWakeupProvider.getInstance()), 
	/** 卡牌升级 */
	CardLevelUp(7, CardLevelupProvider.getInstance()), 
	/** 卡牌进化 */
	CardAdvance(8, CardAdvanceProvider.getInstance()), 

	/** 卡牌分解 */
	CardDecompose(9, CardDecomposeProvider.getInstance()), 
	/** 分解返还 */
	CardReduction(10, CardReductionProvider.getInstance()), 
	/** 饰品分解 */
	OutfitDecompose(11, OutfitDecomposeProvider.getInstance()), 
	/** 饰品加强 */
	OutfitStrengthen(12, OutfitStrengthenProvider.getInstance()), 
	/** 饰品精炼 */
	OutfitRefine(13, OutfitRefineProvider.getInstance()), 
	/** 外装返还 */
	AccessoryReduction(16, AccessoryReductionProvider.getInstance()),
	/**关卡属性变化*/
	Chapter(17, ChapterProvider.getInstance()), 
	/**物品属性变化*/
	Item(18, ItemProvider.getInstance()), 
	/**
	 * Codes run 1–13, then 16–48 without gaps. Nothing uses 14 or 15, and BindMoney stands apart
	 * at 10001, giving 47 constants in all.
	 */
	Arena(19, ArenaProvider.getInstance()),
	Exorcism(20, ExorcismProvider.getInstance()),
	Rob(21, RobProvider.getInstance()),
	Rank(22, RankProvider.getInstance()),
	Online(23, OnlineProvider.getInstance()),
	CardProductCost(24, CardProductCostProvider.getInstance()),
	OutfitProductCost(25, OutfitProductCostProvider.getInstance()),
    Grain(26,GrainProvider.getInstance()),
    Team(27, TeamProvider.getInstance()),
    Practice(28, PracticeProvider.getInstance()),
    CardDestiny(29, CardDestinyProvider.getInstance()),
    Activity(30, ActivityProvider.getInstance()),
    Gang(31, GangProvider.getInstance()), 
    GangChapter(32, GangChapterProvider.getInstance()),
    Worldboss(33, WorldbossProvider.getInstance()),
    /**
     * The constant name differs from its provider: WorldBattle is backed by
     * WorldbossBattleProvider.
     */
    WorldBattle(34, WorldbossBattleProvider.getInstance()),
    ExorcismBot(35, ExorcismBotProvider.getInstance()),
    Piece(36, PieceProvider.getInstance()),
    SuperWeaponProductCost(37, SuperWeaponProductCostProvider.getInstance()),
    SuperWeaponReduction(38, SuperWeaponReductionProvider.getInstance()),
    Charge(39, ChargeProvider.getInstance()),
    Popular(40, PopularProvider.getInstance()),
    Jingyuan(41, JingyuanProvider.getInstance()),
    Xiangong(42, XiangongProvider.getInstance()),
    Honor(43, HonorProvider.getInstance()),
    SoulJage(44, SoulJageProvider.getInstance()),
    ShenHun(45, ShenHunProvider.getInstance()),
	YiXing(46, YiXingProvider.getInstance()),
	Artifact(47, ArtifactProvider.getInstance()),
	ArtifactProductCost(48, ArtifactProductCostProvider.getInstance()),
	/**
	 * A new constant needs a code not used by any other constant, because valueOf(int) returns the
	 * first match in declaration order. The lone semicolon lets constants be appended after a
	 * trailing comma.
	 */
	;

	/**
	 * This is the instance getInstance returned at enum initialisation, shared by every caller of
	 * getProvider.
	 */
	private final ILogProvider provider;
	/**
	 * This number, not ordinal(), is what valueOf(int) matches. Reordering the constants leaves
	 * code lookup unchanged, though ordinal() values shift.
	 */
	private final int value;

	ELogType(int value, ILogProvider logProvider) {
		this.value = value;
		this.provider = logProvider;
	}

	/**
	 * Returns the code given in the declaration, e.g. Coin gives 2 and BindMoney gives 10001.
	 */
	public int getValue() {
		return value;
	}

	public ILogProvider getProvider() {
		return provider;
	}

	/**
	 * This overloads the compiler-generated valueOf(String) and, unlike it, throws nothing for an
	 * unknown input. It scans values() in declaration order, comparing each constant's code.
	 * Example: 10001 returns BindMoney after one miss on Money.
	 */
	public static ELogType valueOf(int value) {
		for (ELogType item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		// Codes with no constant, such as 14 or 0, end here. Callers must handle the null.
		return null;
	}
}
