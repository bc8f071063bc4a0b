/*
 * Reads game definition tables from a Lua state into singleton data managers, one per table, then
 * runs a processing step on each manager. Each enum constant pairs a Lua global name, which is the
 * constant's own name, with a manager class. The manager's singleton is fetched by reflection
 * through getInstance. loadData walks the constants in declaration order: it pushes the matching
 * global, calls release on the manager, and hands the manager to DataLoaderUtil.readTable.
 * handlerData then walks the same order and calls dataHandler on the same singletons. Both methods
 * stop at the first failure and return false.
 */
package com.taldatec.data.util;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.LevelFosterDef.LevelFosterDefDataManager;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.accessoryrefineCostdef.AccessoryRefineCostDefDataManager;
import com.taldatec.data.accessorystrengthcostdef.AccessoryStrengthCostDefDataManager;
import com.taldatec.data.activitychallengedef.ActivityChallengeDefDataManager;
import com.taldatec.data.activityday7def.ActivityDay7DefDataManager;
import com.taldatec.data.advanceddef.AdvancedCostDefDataManager;
import com.taldatec.data.artifactrefinedef.ArtifactRefineDefDataManager;
import com.taldatec.data.artifactupgradedef.ArtifactUpgradeDefDataManager;
import com.taldatec.data.battledef.BattleDefDataManager;
import com.taldatec.data.botdef.BotDefDataManager;
import com.taldatec.data.buychaptercountdef.BuyChapterCountDefDataManager;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.destinydef.DestinyDefDataManager;
import com.taldatec.data.destinylevelupdef.DestinyLevelUpDefDataManager;
import com.taldatec.data.dropcheckdef.DropCheckDefDataManager;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.equiprefinecostdef.EquipRefineCostDefDataManager;
import com.taldatec.data.equipstrengthencostdef.EquipStrengthenCostDefDataManager;
import com.taldatec.data.equipstrengthendef.EquipStrengthenDefDataManager;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.data.exorcismdailyrewarddef.ExorcismDailyRewardDefDataManager;
import com.taldatec.data.fairypalace.FairyLogDefDataManager;
import com.taldatec.data.fairypalace.FairyPalaceDefDataManager;
import com.taldatec.data.fairypalace.FairyPatrolModeDefDataManager;
import com.taldatec.data.fashiondef.FashionDefDataManager;
import com.taldatec.data.fashiondef.FashionStrengthenDefDataManager;
import com.taldatec.data.fosterdef.FosterDefDataManager;
import com.taldatec.data.gmplayerdef.GmPlayerDefDataManager;
import com.taldatec.data.grain.GrainInitDefDataManager;
import com.taldatec.data.grain.GrainOpenDefDataManager;
import com.taldatec.data.handbookdef.HandbookDefDataManager;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.leaguebuilddef.LeagueBuildDefDataManager;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefDataManager;
import com.taldatec.data.leagueinfodef.LeagueInfoDefDataManager;
import com.taldatec.data.leagueleveldef.LeagueLevelDefDataManager;
import com.taldatec.data.leaguelogdef.LeagueLogDefDataManager;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.magicgoodsdef.MagicGoodsDefDataManager;
import com.taldatec.data.magicshopdef.MagicShopDefDataManager;
import com.taldatec.data.maildef.MailDefDataManager;
import com.taldatec.data.normalshopdef.NormalShopDefDataManager;
import com.taldatec.data.noticedef.NoticeDefDataManager;
import com.taldatec.data.opencontroldef.OpenControlDefDataManager;
import com.taldatec.data.practicedef.PracticeDefDataManager;
import com.taldatec.data.propdef.PropDefDataManager;
import com.taldatec.data.pvprankdef.PvpRankRewardDefDataManager;
import com.taldatec.data.pvprankuprewarddef.PvpRankUpRewardDefDataManager;
import com.taldatec.data.rafflecarddef.RaffleCardDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.data.rankgapdef.RankGapDefDataManager;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.data.resetchpaterdef.ResetChapterDefDataManager;
import com.taldatec.data.rewarddef.RewardDefDataManager;
import com.taldatec.data.robsuccessfef.RobSuccessDefDataManager;
import com.taldatec.data.secretexploreleveldef.SecretExploreLevelDefDataManager;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.data.specialgroupdef.SpecialGroupConditionDefDataManager;
import com.taldatec.data.specialshopdef.SpecialShopDefDataManager;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.superweapondef.SuperWeaponDefDataManager;
import com.taldatec.data.superweapondef.SuperWeaponStrengthenDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefDataManager;
import com.taldatec.data.tower.AttrAwardDefDataManager;
import com.taldatec.data.tower.AwardCritDefDataManager;
import com.taldatec.data.tower.DisCountDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.data.vipleveldef.VipLevelDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpCostDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipGroupDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpLevelDefDataManager;
import com.taldatec.data.worldbossattackdef.WorldBossAttackDefDataManager;
import com.taldatec.data.worldbossdef.WorldBossDefDataManager;

import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each constant name is also a Lua global name. loadData passes toString(), which this enum does
 * not override, so it returns the constant name. Renaming a constant therefore changes which Lua
 * global is read. The order of declaration is also the order of loading and handling.
 */
public enum TableDataLoader {
	/**
	 * 等级定义
	 */
	LevelDef(LevelDefDataManager.class, false),
	CharacterDef(CharacterDefDataManager.class, false),

	AdvancedCostDef(AdvancedCostDefDataManager.class, false),
	EquipDef(EquipDefDataManager.class, false),
	LevelInfoDef(LevelInfoDefDataManager.class, false),
	DropDef(DropDefDataManager.class, false),
	ItemDef(ItemDefDataManager.class, false),
	EquipStrengthenDef(EquipStrengthenDefDataManager.class, false),
	StageDef(StageDefDataManager.class, false),
	EquipStrengthenCostDef(EquipStrengthenCostDefDataManager.class, false),
	RaffleCardDef(RaffleCardDefDataManager.class, false),

	OpenControlDef(OpenControlDefDataManager.class, false),

	TaskAchieveDef(TaskAchieveDefDataManager.class, false),// 成就任务
	TaskAchieveGeneralDef(TaskAchieveGeneralDefDataManager.class, false),// 日常任务

	EquipRefineCostDef(EquipRefineCostDefDataManager.class, false),// 装备洗练
	FosterDef(FosterDefDataManager.class, false),

	AccessoryPieceDef(AccessoryPieceDefDataManager.class, false),
	AccessoryRefineCostDef(AccessoryRefineCostDefDataManager.class, false),
	AccessoryStrengthCostDef(AccessoryStrengthCostDefDataManager.class, false),
	HandbookDef(HandbookDefDataManager.class, false),
	
	RobSuccessDef(RobSuccessDefDataManager.class, false),


	WakeUpCostDef(WakeUpCostDefDataManager.class, false),
	WakeUpEquipDef(WakeUpEquipDefDataManager.class,false),
	WakeUpLevelDef(WakeUpLevelDefDataManager.class,false),
	WakeUpEquipGroupDef(WakeUpEquipGroupDefDataManager.class,false),


	DestinyDef(DestinyDefDataManager.class, false),
	/*普通商店*/
	NormalShopDef(NormalShopDefDataManager.class,false),
	SpecialShopDef(SpecialShopDefDataManager.class,false),
	SpecialGoodsDef(SpecialGoodsDefDataManager.class,false),

	BotDef(BotDefDataManager.class, false),
	PvpRankRewardDef(PvpRankRewardDefDataManager.class, false),

	PracticeDef(PracticeDefDataManager.class, false),
	ActivityChallengeDef(ActivityChallengeDefDataManager.class, false),
	RankGapDef(RankGapDefDataManager.class, false),

	AttrAwardDef(AttrAwardDefDataManager.class, false),
	AwardCritDef(AwardCritDefDataManager.class, false),
	DisCountDef(DisCountDefDataManager.class, false),

	ExorcismBaseDef(ExorcismBaseDefDataManager.class, false),
	ExorcismDailyRewardDef(ExorcismDailyRewardDefDataManager.class, false),
	PropDef(PropDefDataManager.class, false),

	BattleDef(BattleDefDataManager.class, false),
	RankingDef(RankingDefDataManager.class, false),

	

	FairyPalaceDef(FairyPalaceDefDataManager.class,false),
	FairyLogDef(FairyLogDefDataManager.class,false),
	FairyPatrolModeDef(FairyPatrolModeDefDataManager.class,false),

	ActivityDay7Def(ActivityDay7DefDataManager.class,false),

	RandomNameDef(RandomNameDefDataManager.class,false),
	RewardDef(RewardDefDataManager.class,false),
	GmPlayerDef(GmPlayerDefDataManager.class,false),
	StepPriceDef(StepPriceDefDataManager.class, false),
	VipDef(VipDefDataManager.class, false),
	VipLevelDef(VipLevelDefDataManager.class, false),
	ResetChapterDef(ResetChapterDefDataManager.class, false),
	LevelDamageRankRewardDef(LevelDamageRankRewardDefDataManager.class, false),
	LevelFosterDef(LevelFosterDefDataManager.class, false),
	MailDef(MailDefDataManager.class, false),
	PvpRankUpRewardDef(PvpRankUpRewardDefDataManager.class, false),
	LeagueLogDef(LeagueLogDefDataManager.class, false),
	LeagueBuildDef(LeagueBuildDefDataManager.class, false),
	LeagueInfoDef(LeagueInfoDefDataManager.class, false),
	LeagueLevelDef(LeagueLevelDefDataManager.class, false),

	LeagueChapterDef(LeagueChapterDefDataManager.class, false),
	BuyChapterCountDef(BuyChapterCountDefDataManager.class, false),

	FashionDef(FashionDefDataManager.class, false),
	FashionStrengthenDef(FashionStrengthenDefDataManager.class, false),

	MagicGoodsDef(MagicGoodsDefDataManager.class, false),
	
	MagicShopDef(MagicShopDefDataManager.class, false),

	NoticeDef(NoticeDefDataManager.class,false),
	ArtifactUpgradeDef(ArtifactUpgradeDefDataManager.class,false),
	ArtifactRefineDef(ArtifactRefineDefDataManager.class,false),
	DestinyLevelupDef(DestinyLevelUpDefDataManager.class,false),
	
	WorldBossDef(WorldBossDefDataManager.class,false),
	WorldBossAttackDef(WorldBossAttackDefDataManager.class,false),

	GrainOpenDef(GrainOpenDefDataManager.class,false),
	GrainInitDef(GrainInitDefDataManager.class,false),
	SecretExploreLevelDef(SecretExploreLevelDefDataManager.class,false),

	SuperWeaponDef(SuperWeaponDefDataManager.class,false),
	SuperWeaponStrengthenDef(SuperWeaponStrengthenDefDataManager.class,false),
	DropCheckDef(DropCheckDefDataManager.class,false),
	SpecialGroupConditionDef(SpecialGroupConditionDefDataManager.class,false),
	;

	/**
	 * This is the manager class. Its public getInstance method, which takes no parameters,
	 * supplies the singleton that both loadData and handlerData act on.
	 */
	private Class<? extends AbstractDataManager> dataManager;
	/**
	 * Every constant above passes false, so handlerData never reaches printData as written.
	 */
	private boolean printData;
	private static final Logger logger = LoggerFactory.getLogger(TableDataLoader.class);

	private TableDataLoader(Class<? extends AbstractDataManager> dataManage, boolean printData) {
		this.dataManager = dataManage;
		this.printData = printData;
	}

	public Class<? extends AbstractDataManager> getDataManager() {
		return dataManager;
	}

	/**
	 * Returns true only when readTable succeeds for every constant. On the first false from
	 * readTable, the method closes L and returns false. On an exception, it logs the constant name
	 * and returns false without closing L. Tables read before the failure keep their data. For
	 * example, if ItemDef's read returns false, LevelDef through DropDef stay loaded, L is closed,
	 * and EquipStrengthenDef and the tables after it are never read.
	 */
	public static boolean loadData(LuaState L) {

		// values() follows declaration order, so a table listed earlier is always read before a
		// later one.
		for (TableDataLoader dataLoader : TableDataLoader.values()) {
			try {
				// Pushes the global named after the constant onto L's stack before readTable
				// receives L. If that global is absent, Lua pushes nil.
				L.getGlobal(dataLoader.toString());
				// getMethod finds only a public getInstance that takes no parameters. A manager
				// class without one throws NoSuchMethodException, which ends the whole load
				// through the catch. When getInstance is static, invoke ignores the Class object
				// passed as its target.
				AbstractDataManager dataManager = (AbstractDataManager) dataLoader
						.getDataManager().getMethod("getInstance").invoke(dataLoader.getDataManager());
				// release runs on the existing singleton before each read. Calling loadData a
				// second time reuses that same instance.
				dataManager.release();
				boolean result = DataLoaderUtil.getInstance().readTable(L, dataManager);
				if (result) {
					logger.info(String.format(dataLoader + "------数据加载成功！"));
				} else {
					// Once this path returns false, L is closed and the caller cannot use it
					// again.
					L.close();
					return false;
				}
			} catch (Exception e) {
				logger.error(String.format(dataLoader + "------数据加载-----失败！"), e);
				return false;
			}
		}
		logger.error(String.format("server All Data ready-----------------------全部数据加载---成功！"));
		return true;
	}

	/**
	 * Runs dataHandler on each manager singleton in declaration order and works on whatever
	 * loadData left in them. Returns false at the first manager whose dataHandler returns false or
	 * throws. Only the exception case is logged here; a plain false return is not.
	 */
	public static boolean handlerData() {
		// Declared outside the try so it stays in scope for printData below. Every path that would
		// leave it unassigned returns from inside the try or the catch, so it is always assigned
		// when printData is reached.
		AbstractDataManager dataManager;
		for (TableDataLoader dataLoader : TableDataLoader.values()) {
			try {
				dataManager = (AbstractDataManager) dataLoader.getDataManager().getMethod("getInstance")
						.invoke(dataLoader.getDataManager());
				boolean result = dataManager.dataHandler();
				if (!result) {
					return false;
				}
			} catch (Exception e) {
				logger.error(String.format(dataLoader + "------数据处理-----失败！"), e);
				return false;
			}
			// Printing happens only after dataHandler has returned true, so any dump shows data
			// after processing.
			if (dataLoader.printData) {
				dataManager.printData();
			}
		}
		logger.error(String.format("server All Handler ready-----------------------全部数据处理--成功！"));
		return true;
	}

}
