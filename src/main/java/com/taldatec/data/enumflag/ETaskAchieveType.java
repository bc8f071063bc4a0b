/*
 * Lists task and achievement condition kinds by numeric code and works out a task's current
 * progress for each kind. The base calcProgress returns the progress stored on the task's bean.
 * Constants with a body override it and derive progress from the player's live modules (role,
 * chapters, cards, outfits, tower and others). Several also read the TaskAchieveDefData row found
 * by the task's ref id, whose Parameter or ParameterY[0] gives a count or threshold. Constants
 * without a body, and the fallback branches of OpenFund and GeneralWelfare, use the stored value.
 * valueOf(int) maps a stored code back to its constant.
 */
package com.taldatec.data.enumflag;

import com.google.common.collect.Table;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTask;
import com.taldatec.logicserver.modular.activity.base.ActivityInfo;
import com.taldatec.logicserver.modular.activity.base.BaseTabInfo;
import com.taldatec.logicserver.modular.activity.chargeinfo.ChargeGeneralWelfareTabInfo;
import com.taldatec.logicserver.modular.activity.shopinfo.OpenFundShopTabInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.destiny.Destiny;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalData;
import com.taldatec.logicserver.modular.globaldata.impl.OpenFundGlobalData;
import com.taldatec.logicserver.modular.outfit.Accessory;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.wakeup.WakeUp;
import com.taldatec.net.util.logic.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public enum ETaskAchieveType {

	/**
	 * Constants declared with only a code, like these, keep the base calcProgress, so their
	 * progress is whatever number is stored on the task bean.
	 */
	ChallengeCommonChapter(1), // 挑战普通关卡胜利
	ChallengeEliteChapter(2), // 挑战精英副本胜利
	StrengthenOutfit(3), // 强化装备

	LevelUp(4) {// 用户升级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// Progress is the player's current level, read live each call, so it follows the role
			// rather than any stored count.
			return owner.roleModular.getLevel();
		}
	},
	DirectFinish(5) {// 直接完成任务
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// The largest int, so this progress is at least as large as any int target.
			return Integer.MAX_VALUE;
		}
	},
	DirectFinishSelect(6) {// 直接完成任务3选1
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			return Integer.MAX_VALUE;
		}
	},
	CommonChapterStar(7) {// 普通章节获得星数
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			int progress = 0;

			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal,
					Difficulty.Normal);
			for (Chapter chapter : chapters.values()) {
				// Adds up getStartLevel across the player's normal-difficulty normal chapters;
				// chapters holding 3, 2 and 1 give progress 6, and no chapters give 0.
				progress += chapter.getBean().getStartLevel();
			}

			return progress;
		}

	},
	EliteChapterStar(8) {// 精英副本获得星数
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			int progress = 0;

			// Same sum as CommonChapterStar, but over the player's hard-difficulty chapters of the
			// normal stage type.
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal, Difficulty.Hard);
			for (Chapter chapter : chapters.values()) {
				progress += chapter.getBean().getStartLevel();
			}

			return progress;
		}
	},
	FinishCommonChapter(9) {// 完成普通章节
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			int progress = 0;

			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal,
					Difficulty.Normal);
			TaskBean taskBean = task.getBean();
			int refId = taskBean.getTaskRefId();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
			// Parameter acts as a budget for how many stages, taken in key order, are examined;
			// zero or less examines none and yields 0.
			int targetParameter = taskAchieveDefData.Parameter;
			Map<Integer, StageDefData> normalAllStages = StageDefDataManager.getInstance().getStageDefDataMap()
					.row(EStageType.Normal);
			// Copying into a TreeMap orders stages by ascending key, so the Parameter budget
			// always picks the lowest-keyed normal-difficulty stages.
			Map<Integer, StageDefData> ascNormalNormalstages = new TreeMap<Integer, StageDefData>();
			for (Map.Entry<Integer, StageDefData> entry : normalAllStages.entrySet()) {
				if (entry.getValue().Difficulty == Difficulty.Normal) {
					ascNormalNormalstages.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<Integer, StageDefData> entry : ascNormalNormalstages.entrySet()) {
				if (targetParameter <= 0) {
					break;
				}
				StageDefData stageDefData = entry.getValue();
				List<Integer> targetLevels = CollectionUtil.intArrayToList(stageDefData.Levels);
				// A stage counts when the player's chapter keys include every id in its Levels; a
				// stage with an empty Levels array passes containsAll and counts.
				if (chapters.keySet().containsAll(targetLevels)) {
					progress++;
				}
				// The budget drops for every stage examined, cleared or not: with Parameter 3 and
				// stages 1 to 4, clearing stages 1 and 3 gives 2, and stage 4 is never looked at.
				targetParameter--;
			}

			return progress;
		}
	},
	FinishEliteChapter(10) {// 完成精英副本
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			TaskBean taskBean = task.getBean();
			int progress = 0;

			// Same algorithm as FinishCommonChapter, but it uses the player's hard chapters and
			// only hard-difficulty stages of the normal stage type.
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal, Difficulty.Hard);
			int refId = taskBean.getTaskRefId();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
			int targetParameter = taskAchieveDefData.Parameter;
			Map<Integer, StageDefData> normalAllStages = StageDefDataManager.getInstance().getStageDefDataMap()
					.row(EStageType.Normal);
			Map<Integer, StageDefData> ascNormalNormalstages = new TreeMap<Integer, StageDefData>();
			for (Map.Entry<Integer, StageDefData> entry : normalAllStages.entrySet()) {
				if (entry.getValue().Difficulty == Difficulty.Hard) {
					ascNormalNormalstages.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<Integer, StageDefData> entry : ascNormalNormalstages.entrySet()) {
				if (targetParameter <= 0) {
					break;
				}
				StageDefData stageDefData = entry.getValue();
				List<Integer> targetLevels = CollectionUtil.intArrayToList(stageDefData.Levels);
				if (chapters.keySet().containsAll(targetLevels)) {
					progress++;
				}
				targetParameter--;
			}

			return progress;
		}
	},
	FightNum(11) {// 最高战力
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			return owner.roleModular.getFightNum();
		}
	},
	TeamOutfitStrengthLevel(12) {// 主力队伍所有装备强化达到指定等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {

			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;

			// Ids of the battle cards, used below to skip equipment rows that belong to cards
			// outside the battle team.
			List<Long> cardIds = new ArrayList<Long>();
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			for (Card card : battleCards.values()) {
				cardIds.add(card.getBean().getPKId());
			}

			Table<Long, Long, Outfit> equipOutfitMap = owner.outfitModular.getAllEquipOutfits();
			// Rows of the equipment table are keyed by card id, and each row holds that card's
			// equipped outfits.
			for (Long cardId : equipOutfitMap.rowKeySet()) {
				int targetGoal = 0;
				Collection<Outfit> outfits = equipOutfitMap.row(cardId).values();

				if (!cardIds.contains(cardId)) {
					continue;
				}
				for (Outfit outfit : outfits) {
					if (outfit instanceof Accessory) {
						continue;
					}
					// Accessories are skipped, and a non-accessory outfit counts only when its
					// strengthen level reaches ParameterY[0].
					if (outfit.getBean().getStrengthenLevel() < taskAchieveDefData.ParameterY[0]) {
						continue;
					}
					++targetGoal;
				}

				// A card counts only when exactly four of its outfits qualify; with threshold 10
				// and levels 12, 10, 9 and 15 only three pass, so that card adds nothing.
				if (targetGoal == 4) {
					++progress;
				}
			}
			return progress;
		}
	},
	ResetTower(13), // 重置爬塔次数
	TowerRank(14) {// 爬塔内排名
		@Override
		public int calcProgress(Task task, GamePlayer owner) {

			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			// A player with no tower record has progress 0.
			if (owner.towerModular.getTower() == null) {
				return 0;
			}
			int historyTop = owner.towerModular.getTower().getBean().getHistoryTopLocal();
			// A stored best rank of zero or less is treated as never ranked.
			if (historyTop <= 0) {
				return 0;
			}

			// Lower rank numbers are better, so this passes when the best rank is within
			// ParameterY[0]; with a limit of 100, rank 57 gives 1 and rank 150 gives 0.
			if (historyTop <= taskAchieveDefData.ParameterY[0]) {
				return 1;
			} else {
				return 0;
			}
		}
	},
	SpecialShopReset(15), // 刷新掠夺商店次数
	SpecialShopBuy(16), // 购买掠夺商店商品次数
	TeamOutfitQuality(17) {// 主力队伍装备全部达到指定品阶
		@Override
		public int calcProgress(Task task, GamePlayer owner) {

			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;

			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Table<Long, Long, Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits();
			for (Card card : battleCards.values()) {
				long cardId = card.getBean().getPKId();
				// Battle cards with no equipment row are skipped, so they can never add to
				// progress.
				if (allEquipOutfits.containsRow(cardId)) {
					Collection<Outfit> cardOutFitList = allEquipOutfits.row(cardId).values();

					int targetGoal = 0;
					for (Outfit outfit : cardOutFitList) {
						if (outfit instanceof Accessory) {
							continue;
						}
						// Compares the outfit's quality value against ParameterY[0]; accessories
						// were excluded above.
						if (outfit.getQuality().getValue() < taskAchieveDefData.ParameterY[0]) {
							continue;
						}
						++targetGoal;
					}
					// As with strengthen level, a card counts only when exactly four non-accessory
					// outfits meet the quality.
					if (targetGoal == 4) {
						++progress;
					}
				}
			}
			return progress;
		}
	},
	TeamOutfitRefineLevel(18) {// 主力队伍装备全部达到指定精炼等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;

			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Table<Long, Long, Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits();
			for (Card card : battleCards.values()) {
				long cardId = card.getBean().getPKId();
				if (allEquipOutfits.containsRow(cardId)) {
					Collection<Outfit> cardOutFitList = allEquipOutfits.row(cardId).values();

					int targetGoal = 0;
					for (Outfit outfit : cardOutFitList) {
						if (outfit instanceof Accessory) {
							continue;
						}
						// Same per-card rule as TeamOutfitQuality, checking refine level instead
						// of quality.
						if (outfit.getBean().getRefineLevel() < taskAchieveDefData.ParameterY[0]) {
							continue;
						}
						++targetGoal;
					}
					if (targetGoal == 4) {
						++progress;
					}
				}
			}
			return progress;
		}
	},
	TeamOutfitTopRefineLevel(19) {// 装备最高精炼等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			int progress = 0;

			// values() spans every card's equipment, not only the battle team, so the result is
			// the highest refine level of any equipped non-accessory outfit, or 0 if there is
			// none.
			Collection<Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits().values();
			for (Outfit outfit : allEquipOutfits) {
				if (outfit instanceof Accessory) {
					continue;
				}
				int refineLevel = outfit.getBean().getRefineLevel();
				progress = (refineLevel >= progress ? refineLevel : progress);
			}

			return progress;
		}
	},
	TeamAccessoryRefineLevel(20) {// 主力队伍饰品全部达到指定精炼等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {

			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;

			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Table<Long, Long, Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits();
			for (Card card : battleCards.values()) {
				long cardId = card.getBean().getPKId();
				if (allEquipOutfits.containsRow(cardId)) {
					Collection<Outfit> cardOutFitList = allEquipOutfits.row(cardId).values();

					int targetGoal = 0;
					for (Outfit outfit : cardOutFitList) {
						if (outfit instanceof Accessory) {
							// Only accessories are tested here, the reverse of the outfit checks
							// above.
							if (outfit.getBean().getRefineLevel() >= taskAchieveDefData.ParameterY[0]) {
								++targetGoal;
							}
						}
					}
					// A battle card counts only when exactly two of its accessories reach the
					// refine threshold.
					if (targetGoal == 2) {
						++progress;
					}
				}
			}
			return progress;
		}
	},
	TeamAccessoryTopRefineLevel(21) {// 饰品最高精炼等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			int progress = 0;

			// Highest refine level among accessories equipped on any card, or 0 when none are
			// equipped.
			Collection<Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits().values();
			for (Outfit outfit : allEquipOutfits) {
				if (outfit instanceof Accessory) {
					int refineLevel = outfit.getBean().getRefineLevel();
					progress = (refineLevel >= progress ? refineLevel : progress);
				}
			}

			return progress;
		}
	},
	TeamLevel(22) {// 主力队伍达到指定等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			for (Card card : battleCards.values()) {
				// Counts the battle cards at or above level ParameterY[0]; with a threshold of 30
				// and card levels 35, 28 and 30, progress is 2.
				if (card.getBean().getLevel() >= taskAchieveDefData.ParameterY[0]) {
					++progress;
				}
			}

			return progress;
		}
	},
	TeamDestinyLevel(23) {// 主力队伍命运全部达到指定等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;

			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Map<Long, Destiny> destinyMap = owner.destinyModular.getDestinyMap();
			for (Card card : battleCards.values()) {
				long cardId = card.getBean().getPKId();
				// Cards with no destiny entry, or a null one, are not counted.
				if (destinyMap.containsKey(cardId)) {
					Destiny destiny = destinyMap.get(cardId);
					if (destiny != null && destiny.getBean().getLevel() >= taskAchieveDefData.ParameterY[0]) {
						++progress;
					}
				}
			}

			return progress;
		}
	},
	TeamWakeUpLevel(24) {// 主力队伍命格全部达到指定等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int progress = 0;

			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Map<Long, WakeUp> wakeUpMap = owner.wakeUpModular.getWakeUpMap();
			for (Card card : battleCards.values()) {
				long cardId = card.getBean().getPKId();
				// Counts battle cards whose wake-up level reaches ParameterY[0]; cards missing
				// from the wake-up map are skipped.
				if (wakeUpMap.containsKey(cardId)) {
					WakeUp wakeUp = wakeUpMap.get(cardId);
					if (wakeUp.getBean().getWakeUpLevel() >= taskAchieveDefData.ParameterY[0]) {
						++progress;
					}
				}
			}

			return progress;
		}
	},
	Buy(25), // 购买体力次数
	PresentEnergy(26), // 赠送好友体力次数
	LegendChapter(27), // 进入精英副本
	Pvp(28), // 进入pvp
	TowerChapter(29), // 进入爬塔
	ActivityChapter(30), // 进入限时副本
	TowerStar(31) {// 最高爬塔星数
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// A missing tower gives 0; otherwise the stored best tower star count is returned.
			return owner.towerModular.getTower() == null ? 0 : +owner.towerModular.getTower().getBean().getHistoryStar();
		}
	},
	PatrolTime(32), // 小时巡逻次数
	KillMonster(33), // 击杀小怪数量
	Foster(34), // 修炼次数
	OutfitRefine(35), // 装备精炼次数
	AccessoryCombining(36), // 饰品合成次数
	AccessoryStrength(37), // 饰品强化次数 星辰殿
	RaffleCommonCard(38), // 抽卡次数 普通
	RaffleEliteCard(39), // 抽卡次数 精英
	ExorcismTopHarm(40) {// 历史最高驱魔伤害
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// No exorcism record gives 0; otherwise the recorded maximum damage is returned.
			return owner.roleExorcismModular.getRoleExorcism() == null ? 0
					: owner.roleExorcismModular.getRoleExorcism().getBean().getMaxDamage();
		}
	},
	ExorcismDailyHarm(41) {// 每日驱魔总伤害
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// No exorcism record gives 0; otherwise the recorded summed damage is returned.
			return owner.roleExorcismModular.getRoleExorcism() == null ? 0
					: owner.roleExorcismModular.getRoleExorcism().getBean().getSumDamage();
		}
	},
	ExorcismChallenge(42), // 挑战次数
	ExorcismKill(43), // 击败boss次数
	ExorcismShare(44), // 分享次数

	PvpTopRank(45) {// 历史最高排名pvp
		@Override
		public int calcProgress(Task task, GamePlayer owner) {

			TaskBean taskBean = task.getBean();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
					.getDefData(taskBean.getTaskRefId());
			int historyTop = owner.roleModular.getTopPvpRank();
			// Uses the same rank rule as TowerRank: zero or less means unranked, and a rank within
			// ParameterY[0] gives 1.
			if (historyTop <= 0) {
				return 0;
			}

			if (historyTop <= taskAchieveDefData.ParameterY[0]) {
				return 1;
			} else {
				return 0;
			}
		}
	},
	VipNum(46) {// vip等级
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			return owner.userModular.getVipLevel();
		}
	},
	FinishLegendChapter(47) {// 完成精英章节
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			TaskBean taskBean = task.getBean();
			int progress = 0;

			// Same budgeted stage scan as FinishCommonChapter, applied to normal-difficulty stages
			// of the Legend stage type.
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Legend,
					Difficulty.Normal);
			int refId = taskBean.getTaskRefId();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
			int targetParameter = taskAchieveDefData.Parameter;
			Map<Integer, StageDefData> normalAllStages = StageDefDataManager.getInstance().getStageDefDataMap()
					.row(EStageType.Legend);
			Map<Integer, StageDefData> ascNormalNormalstages = new TreeMap<Integer, StageDefData>();
			for (Map.Entry<Integer, StageDefData> entry : normalAllStages.entrySet()) {
				if (entry.getValue().Difficulty == Difficulty.Normal) {
					ascNormalNormalstages.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<Integer, StageDefData> entry : ascNormalNormalstages.entrySet()) {
				if (targetParameter <= 0) {
					break;
				}
				StageDefData stageDefData = entry.getValue();
				List<Integer> targetLevels = CollectionUtil.intArrayToList(stageDefData.Levels);
				if (chapters.keySet().containsAll(targetLevels)) {
					progress++;
				}
				targetParameter--;
			}

			return progress;
		}
	},
	SignInDay(48) {// 签到天数
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// Activity tasks read sign-in days for their own activity and give 0 when the type is
			// missing, None, or the activity id is not positive. Other tasks use the seven-day
			// module's current day.
			if (task instanceof ActivityTask) {
				ActivityTask activityTask = (ActivityTask) task;
				EActivityType activityType = activityTask.getActivityType();
				long activityPkId = activityTask.getActivityPkId();
				if (activityType == null || activityType == EActivityType.None || activityPkId <= 0L) {
					return 0;
				}
				return owner.activitySigninModular.getSignInDay(activityType, activityPkId);
			}
			return owner.activity7DayModular.getCurDay();
		}
	},
	Cornucopia(49), // 完成n次聚宝盆抽奖
	ChargeMoney(50), // 充值金额
	TopGrain(51) {// 最高粮草战历史排名
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// A missing grain record gives 0; otherwise the stored top total grain is returned.
			return owner.grainModular.getGrain() == null ? 0
					: owner.grainModular.getGrain().getBean().getTopTotalGrain();
		}
	},
	RoleLongHun(52) { // 提升X级化龙之心
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			return owner.roleBossModular.getRoleLongHun();
		}
	},
	KillDragon(53) { // 通关X关屠龙
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			// Progress is one less than the current world boss level, so at level 5 it reports 4.
			return owner.worldBossModular.getCurWorldBossLevel() - 1;
		}
	},
	Rob(54), // 进入掠夺
	TotalCharge(55),
	OneCharge(56),
	FirstCharge(57),
	OpenFund(58) {
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			if (task instanceof ActivityTask) {
				int roleLevel = owner.roleModular.getLevel();
				long activityPkId = ((ActivityTask) task).getActivityPkId();
				boolean isOpenFundBuy = false;
				// super.calcProgress here runs the enum's base method, which returns the progress
				// stored on the bean.
				ActivityInfo info = owner.activityModular.getActivity(EActivityType.OpenFund, activityPkId);
				if (info == null) {
					return super.calcProgress(task, owner);
				}
				// Each matching tab overwrites the flag, so when several fund tabs exist the last
				// one in tabList decides.
				for (BaseTabInfo tabInfo : info.tabList) {
					if (tabInfo instanceof OpenFundShopTabInfo) {
						OpenFundShopTabInfo openFundTabInfo = (OpenFundShopTabInfo) tabInfo;
						isOpenFundBuy = openFundTabInfo.isOpenFundBuy(activityPkId);
					}
				}
				//如果未购买基金返回父类方法，购买过返回玩家等级
				if (isOpenFundBuy == false) {
					return super.calcProgress(task, owner);
				}
				// Once the fund is bought, progress tracks the player's current level.
				return roleLevel;
			}

			return super.calcProgress(task, owner);
		}

	},
	GeneralWelfare(59) {
		@Override
		public int calcProgress(Task task, GamePlayer owner) {
			if (task instanceof ActivityTask) {
				long activityPkId = ((ActivityTask) task).getActivityPkId();
				boolean isGeneralWefareBuy = false;
				ActivityInfo info = owner.activityModular.getActivity(EActivityType.OpenFund, activityPkId);
				if (info == null) {
					return super.calcProgress(task, owner);
				}
				for (BaseTabInfo tabInfo : info.tabList) {
					if (tabInfo instanceof ChargeGeneralWelfareTabInfo) {
						ChargeGeneralWelfareTabInfo generalWelfareTabInfo = (ChargeGeneralWelfareTabInfo) tabInfo;
						isGeneralWefareBuy = generalWelfareTabInfo.isGeneralWelfareBuy(activityPkId);
					}
				}
				if (isGeneralWefareBuy == false) {
					return super.calcProgress(task, owner);
				}
				int curBuyers = 0;
				// The buyer count comes from global data rather than from this player, so every
				// qualifying player sees the same total.
				GlobalData globalData = owner.globalDataModular.getGloblalData(EGlobalDataType.OpenFund);
				// If the global data is missing or of another type, curBuyers stays 0.
				if (globalData instanceof OpenFundGlobalData) {
					OpenFundGlobalData openFundGlobalData = (OpenFundGlobalData) globalData;
					curBuyers = openFundGlobalData.getTotalBuyCount();
				}
				return curBuyers;
			}
			return super.calcProgress(task, owner);
		}
	},
	ArtifactCombining(60), // 宝物合成
	CommonChapterVictory(61),// 常规副本胜利次数
	EliteChapterVictory(62),// 精英副本胜利次数
	BindPhone(63),// 绑定手机
	RaffleSchoolCard(64), // 学院抽卡

	;
	/**
	 * Numeric code for the kind, matched by valueOf(int).
	 */
	private final int value;

	private ETaskAchieveType(int value) {
		this.value = value;
	}

	/**
	 * Linear scan over the constants that returns null for an unknown code; it overloads the
	 * built-in valueOf(String).
	 */
	public static ETaskAchieveType valueOf(int value) {
		for (ETaskAchieveType temp : ETaskAchieveType.values()) {
			if (temp.value == value) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * 计算进度
	 */
	public int calcProgress(Task task, GamePlayer owner) {
		// Default progress is the number already stored on the task bean, with no recomputation.
		return task.getBean().getProgress();
	}

}
