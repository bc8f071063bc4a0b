/*
 * Keeps one player's saved record for a single stage and runs that stage's lifecycle. canChallenge
 * checks the repeat limit, the prerequisite stage, stamina and a boss flag. begain queues coin and
 * exp scaled by stamina cost, then drop groups. finish charges stamina, updates counters and
 * stars, pays out, writes a log row and hands off to onFinish for the damage ranking and task
 * events. Each change to the bean here is followed by setOperatorType(UPDATE); reset and
 * resetChapter clear the repeat count, the latter after a paid reset.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankInfoBean;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.resetchpaterdef.ResetChapterDefData;
import com.taldatec.data.resetchpaterdef.ResetChapterDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关卡（副本）
 */
public class Chapter extends BasePojo<ChapterBean> {

	/**
	 * Used to log exceptions that finish, onFinish and isReset catch and do not rethrow.
	 */
	private static final Logger logger = LoggerFactory.getLogger(Chapter.class);

	/**
	 * Leaves owner null, so resetChapter, the only method that reads owner, needs an instance
	 * built with the two-argument constructor.
	 */
	public Chapter() {
		super(new ChapterBean());
	}

	public Chapter(ChapterBean bean, GamePlayer owner) {
		super(bean);
		this.owner = owner;
	}

	/**
	 * Only resetChapter reads this; the other methods take the player from the ChallengeInfo or
	 * from an argument.
	 */
	private GamePlayer owner;

	/**
	 * 副本开始
	 */
	public void begain(ChallengeInfo challengeInfo) {
		challengeInfo.challenge();
		// 开始战斗计算副本战斗奖励
		LevelInfoDefData defData = LevelInfoDefDataManager.getInstance().getDefData(
				challengeInfo.getChapterId());
		// The blue side's player is the one whose role level selects the LevelDef row for coin and
		// exp.
		GamePlayer monster = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();

		// Per-level battle coin times the stage's stamina cost, e.g. 20 coin per stamina at that
		// level and a cost of 6 gives 120; exp is worked out the same way.
		int coin = LevelDefDataManager.getInstance()
				.getDefData(monster.roleModular.getLevel()).BattleCoin
				* defData.StaminaCost;
		int exp = LevelDefDataManager.getInstance()
				.getDefData(monster.roleModular.getLevel()).BattleExp * defData.StaminaCost;

		// Only positive amounts are queued, so a stage with StaminaCost 0 or a level row with no
		// coin adds no coin entry.
		if (coin > 0) {
			challengeInfo
					.addNormalReward(
							monster,
							TypeFactory
									.createChangeInfo(
											EDropType.Coin,
											-1,
											LevelDefDataManager.getInstance()
													.getDefData(monster.roleModular.getLevel()).BattleCoin
													* defData.StaminaCost, 1));
		}
		if (exp > 0) {
			challengeInfo
					.addNormalReward(
							monster,
							TypeFactory
									.createChangeInfo(
											EDropType.Exp,
											-1,
											LevelDefDataManager.getInstance()
													.getDefData(monster.roleModular.getLevel()).BattleExp
													* defData.StaminaCost, 1));
		}

		// Drop groups are queued after the fixed coin and exp rewards.
		dropReward(challengeInfo);
	}

	/**
	 * 计算掉落
	 */
	public void dropReward(ChallengeInfo challengeInfo) {
		// 副本领奖,计算副本掉落
		LevelInfoDefData defData = LevelInfoDefDataManager.getInstance().getDefData(
				challengeInfo.getChapterId());
		GamePlayer monster = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();

		monster.logParam.setLogIntParam1(challengeInfo.getChapterId());
		monster.logParam.setLogIntParam2(challengeInfo.getTimes());

		// A null array means no drops of that kind; each id in an array yields its own DropGroup,
		// so an id listed twice is added twice.
		if (defData.BossDrop != null) {
			for (int boosDrop : defData.BossDrop) {
				challengeInfo
						.addBossDropGoods(new DropGroup(monster, boosDrop,
								EPlayType.getChapterPlayType(this)));
			}
		}

		if (defData.MonsterDrop != null) {
			for (int monsterDrop : defData.MonsterDrop) {
				challengeInfo.addMonsterDropGoods(new DropGroup(monster, monsterDrop,
						EPlayType.getChapterPlayType(this)));
			}
		}

		// First-clear drops are queued only while isFirstReward is not 1.
		if (defData.FirstDrop != null && getBean().getIsFirstReward() != 1) {
			for (int firstDrop : defData.FirstDrop) {
				challengeInfo.addFirstDropGoods(new DropGroup(monster, firstDrop,
						EPlayType.getChapterPlayType(this)));
			}
		}
	}

	/**
	 * 副本战斗结束
	 */
	public void finish(ChallengeInfo challengeInfo, byte startCount) {
		GamePlayer monster = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();

		// A startCount of zero skips the stamina charge, the counters and the payout; the log row
		// and onFinish still run.
		if (startCount > 0) {
			monster.logParam.setLogIntParam1(getBean().getChapterId());
			monster.logParam.setLogIntParam2(1);

			// Stamina charged is runs times cost, e.g. a 3-run sweep of a 6-stamina stage charges
			// 18; canChallenge only checked that this much was available.
			int maxConsumePower = challengeInfo.getTimes()
					* LevelInfoDefDataManager.getInstance()
							.getDefData(challengeInfo.getChapterId()).StaminaCost;

			BalanceModular.process(
					monster,
					monster.balanceModular.createFinanceBalance(
							EPlayType.getChapterPlayType(this), ActionType.DELETE,
							FinanceType.POWER, maxConsumePower));

			ChapterBean chapterBean = getBean();
			// 增加挑战次数
			chapterBean.setChallengeTimes(chapterBean.getChallengeTimes()
					+ challengeInfo.getTimes());
			// Keeps the best star count; a worse run never lowers it.
			if (chapterBean.getStartLevel() < startCount) {
				chapterBean.setStartLevel(startCount);
			}
			challengeInfo.reward();
			// 标记首通掉落已发放
			if (chapterBean.getIsReward() != 1) {
				chapterBean.setIsFirstReward((byte) 1);
				chapterBean.setOperatorType(OperateType.UPDATE);
			}
			chapterBean.setOperatorType(OperateType.UPDATE);
			monster.selfListenerContext.notifyEvent(new Event(1001));
		}

		// Caught here so a failure to build or add the log row still lets onFinish run.
		try {
			// Written out in full because the imported ChapterBean is the logic-side bean, not
			// this log bean.
			com.taldatec.dao.sql.log.chapter.ChapterBean bean = new com.taldatec.dao.sql.log.chapter.ChapterBean(
					monster.joinGameRoleId,
					EPlayType.getChapterPlayType(this),
					challengeInfo);
			LogUtil.addLog(ELogType.Chapter, bean);
		} catch (Exception e) {
			logger.error("副本日志记录出现异常:", e);
		}

		// Everything in onFinish sits behind startCount > 0, so a failed run gets no ranking or
		// task events.
		onFinish(challengeInfo, startCount);
	}

	public void onFinish(ChallengeInfo challengeInfo, byte startCount) {
		GamePlayer monster = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();
		// Any exception is logged and swallowed, so steps after the failure point, including task
		// events, are skipped for this run.
		try {
			if (startCount > 0) {
				monster.roleExorcismModular.chapterFinish();
				// Only non-sweep Normal-difficulty battles that have a result take part in the
				// ranking.
				if (challengeInfo.getBattleInfo() != null && !challengeInfo.isSweep()
						&& getDifficultType() == Difficulty.Normal // 只有普通副本才参加排行榜
						&& challengeInfo.getBattleInfo().getResult() != null) {
					// 预览本次伤害在副本排行榜中的名次
					int fightRating = challengeInfo.getBattleInfo().getResult().BlueDamage;

					int levelInfoRefId = getBean().getChapterId();

					// Only a positive preview index goes on to change the ranking.
					int localIndex = monster.rankModular.previewLocal(ERankingType.ChapterRank,
							monster, fightRating, levelInfoRefId);
					if (localIndex > 0) {
						// 查找自己之前的记录
						int beforeIndex = -1;
						int beforeChId = -1;
						// The map is keyed by role id, so a player holds one ChapterRank entry,
						// tagged with the stage it came from.
						Map<Long, DescRankInfo> rankPair = monster.rankModular
								.getRoleRankPair(ERankingType.ChapterRank);
						if (rankPair.containsKey(monster.joinGameRoleId)) {
							DescRankInfo rankInfo = rankPair.get(monster.joinGameRoleId);
							ChapterRankInfoBean bean = (ChapterRankInfoBean) rankInfo
									.getBean();
							beforeChId = bean.getLevelInfoRefId();
							beforeIndex = monster.rankModular.getRankIndex(
									monster.joinGameRoleId, ERankingType.ChapterRank, beforeChId);
						}
						// With no earlier entry, the new damage is inserted directly.
						if(beforeIndex == -1){
							monster.rankModular.addOrUpdateRank(
									ERankingType.ChapterRank,
									monster.joinGameRoleId,
									fightRating,
									levelInfoRefId);
						}
	
						// A smaller index is a better place: previously 5th, now 3rd, so the old
						// entry under the old stage is removed and the new one added. A worse
						// place keeps the old entry.
						if (beforeIndex != -1 && beforeChId != -1 && localIndex < beforeIndex) {
							monster.rankModular.deleteRank(ERankingType.ChapterRank,
									monster.joinGameRoleId, beforeChId);
	
							monster.rankModular.addOrUpdateRank(
									ERankingType.ChapterRank,
									monster.joinGameRoleId,
									fightRating,
									levelInfoRefId);
						} else if (beforeIndex != -1 && beforeChId != -1
								&& localIndex == beforeIndex) {
							// On an equal place the coin rewards for the two stages at that place
							// are compared, e.g. both 2nd, old stage pays 100 and new pays 150, so
							// the entry moves to the new stage; equal rewards keep the old one.
							int brewardCoin = LevelDamageRankRewardDefDataManager
									.getInstance().getRewardCoin(beforeChId, beforeIndex);
							int rewardCoin = LevelDamageRankRewardDefDataManager.getInstance()
									.getRewardCoin(levelInfoRefId, localIndex);
	
							if (rewardCoin > brewardCoin) {
								monster.rankModular.deleteRank(ERankingType.ChapterRank,
										monster.joinGameRoleId, beforeChId);
								monster.rankModular.addOrUpdateRank(
										ERankingType.ChapterRank, monster.joinGameRoleId,
										fightRating, levelInfoRefId);
							}
						}
					}
				}

				// The definition is null-checked here, unlike in the other methods, which read
				// fields from it directly.
				LevelInfoDefData defData = LevelInfoDefDataManager.getInstance()
						.getDefData(getBean().getChapterId());
				// 完成副本的任务
				if (null != defData) {
					// Each difficulty sends a challenge event carrying the run count, star and
					// finish events with amount 0, and a victory event carrying the run count.
					switch (defData.Difficulty) {
						case Normal:
							// 挑战普通副本
							monster.selfListenerContext
									.notifyEvent(new UpdateTaskEvent(
											1006,
											ETaskAchieveType.ChallengeCommonChapter,
											challengeInfo.getTimes(), new int[0]));
							// 通关普通副本星数
							monster.selfListenerContext
									.notifyEvent(new UpdateTaskEvent(
											1006,
											ETaskAchieveType.CommonChapterStar, 0, new int[0]));
							// 通关普通副本数
							monster.selfListenerContext
									.notifyEvent(new UpdateTaskEvent(
											1006,
											ETaskAchieveType.FinishCommonChapter, 0, new int[0]));
							// 通关普通副本（副本胜利次数）
							if (startCount > 0) {
								monster.selfListenerContext
										.notifyEvent(new UpdateTaskEvent(
												1006,
												ETaskAchieveType.CommonChapterVictory,
												challengeInfo.getTimes(), new int[0]));
							}
							break;
						case Hard:
							// 挑战精英副本
							monster.selfListenerContext
									.notifyEvent(new UpdateTaskEvent(
											1006,
											ETaskAchieveType.ChallengeEliteChapter,
											challengeInfo.getTimes(), new int[0]));
							// 通关精英副本星数
							monster.selfListenerContext
									.notifyEvent(new UpdateTaskEvent(
											1006,
											ETaskAchieveType.EliteChapterStar, 0, new int[0]));
							// 通关精英副本数
							monster.selfListenerContext
									.notifyEvent(new UpdateTaskEvent(
											1006,
											ETaskAchieveType.FinishEliteChapter, 0, new int[0]));
							// 通关精英副本（副本胜利次数）
							if (startCount > 0){
								monster.selfListenerContext
										.notifyEvent(new UpdateTaskEvent(
												1006,
												ETaskAchieveType.EliteChapterVictory,
												challengeInfo.getTimes(), new int[0]));
							}
							break;
						// Difficulties other than Normal and Hard raise no task events.
						default:
							break;
					}
				}
			}
		} catch (Exception e) {
			logger.error("副本相关战斗结束处理出现异常：", e);
		}
	}

	/**
	 * 领取章节奖励
	 */
	public int receiveChapterReward(GamePlayer monster) {
		// The chest can be claimed once, and only after the stage has at least one star.
		if (getBean().getIsReward() != 1
				&& getBean().getStartLevel() > 0) {
			getBean().setIsReward((byte) 1);
			getBean().setOperatorType(OperateType.UPDATE);
			// Each LevelChestDrop id creates one ShowDropGroup, built for its effect and not kept.
			for (int dropGroup : LevelInfoDefDataManager.getInstance()
					.getDefData(getBean().getChapterId()).LevelChestDrop) {
				monster.logParam.setLogIntParam1(getBean().getChapterId());
				new ShowDropGroup(monster, dropGroup, true,
						EPlayType.getChapterPlayType(this));
			}
			// Sent after the claim flag is set.
			monster.chapterModular.sendChapterInfoUpdate(getBean().getChapterId());
			return ErrorCodeDefData.SUCCESS;
		}
		// Returned both when the chest was already claimed and when the stage has no stars yet.
		return ErrorCodeDefData.CHAPTER_ERROR;
	}

	/**
	 * 是否满足挑战条件
	 */
	public int canChallenge(GamePlayer monster, int times) {
		// Reads the run count through the player's chapter module by this stage id; no record
		// there counts as zero runs.
		Chapter chapter = monster.chapterModular.getChapterById(getBean().getChapterId());
		LevelInfoDefData defData = LevelInfoDefDataManager.getInstance().getDefData(getBean().getChapterId());

		int maxTimes = defData.MaxTimes;
		// A MaxTimes of -1 means unlimited. Otherwise, with a limit of 3, 2 runs used and 2
		// requested, 4 > 3 is rejected.
		maxTimes = (maxTimes == -1) ? Integer.MAX_VALUE : maxTimes; 
		int challengeTimes = (chapter == null) ? 0 : chapter.getBean().getChallengeTimes(); 

		if (challengeTimes + times > maxTimes) {
			return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;
		}

		Chapter preChapter = monster.chapterModular.getChapterById(LevelInfoDefDataManager
				.getInstance().getDefData(getBean().getChapterId()).PreLevelID);
		// A stage with PreLevelID > 0 needs that earlier stage recorded with at least one star.
		if (LevelInfoDefDataManager.getInstance().getDefData(getBean().getChapterId()).PreLevelID > 0
				&& (preChapter == null
				|| preChapter.getBean().getStartLevel() <= 0)) {
			return ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS;
		}

		monster.logParam.setLogIntParam1(getBean().getChapterId());
		monster.logParam.setLogIntParam2(times);

		// Only checks that enough stamina is available; finish makes the actual deduction through
		// BalanceModular.process.
		int result = BalanceModular.checkCondition(
				monster,
				monster.balanceModular.createFinanceBalance(
						EPlayType.getChapterPlayType(this), ActionType.DELETE,
						FinanceType.POWER,
						LevelInfoDefDataManager.getInstance()
								.getDefData(getBean().getChapterId()).StaminaCost * times));
		if (result != ErrorCodeDefData.SUCCESS) {
			return result;
		}

		// Multi-run requests are refused while findBoss() is true.
		if (times > 1 && monster.roleExorcismModular.findBoss()) {
			return ErrorCodeDefData.CHAPTER_ERROR;
		}

		// Called only after every check has passed, so a rejected request never reaches it.
		monster.roleExorcismModular.chapterBegain(defData.Difficulty);

		return ErrorCodeDefData.SUCCESS;
	}

	public boolean isReset(EResetType resetType) {
		try {
			// Any exception, such as a missing stage definition, is logged and reported as false.
			return LevelInfoDefDataManager.getInstance().getDefData(getBean().getChapterId()).ResetType == resetType;
		} catch (Exception e) {
			logger.error("关卡更新出现异常", e);
			return false;
		}
	}

	/**
	 * 重置挑战次数
	 */
	public void reset() {

		ChapterBean bean = getBean();

		// Returning early keeps an unchanged bean from being marked for update.
		if (bean.getChallengeTimes() == 0) {
			return;
		}
		bean.setChallengeTimes(0);
		bean.setOperatorType(OperateType.UPDATE);
	}

	/**
	 * 清零副本已重置次数
	 */
	public void resetResetTimes() {
		ChapterBean bean = getBean();
		// Same pattern as reset: a zero count returns without marking the bean.
		if (bean.getResetTimes() == 0) {
			return;
		}
		bean.setResetTimes(0);
		bean.setOperatorType(OperateType.UPDATE);
	}


	/**
	 * 得到副本类型(普通副本,精英副本等等)
	 */
	public EStageType getStageType() {
		int id = getBean().getChapterId();
		// 1.通过副本关卡获取副本ID
		int stageId = StageDefDataManager
				.getInstance().getLevelInfoIdStageIdPair()
				.get(id);
		// 2.通过副本ID获取关卡副本类型
		StageDefData stageDefData = StageDefDataManager.getInstance()
				.getDefData(stageId);
		return stageDefData.StageType;

	}

	/**
	 * 得到副本难度类型(普通副本,精英副本等等)
	 */
	public Difficulty getDifficultType() {
		int id = getBean().getChapterId();
		// Difficulty comes straight from the stage definition, which is also what onFinish
		// switches on.
		LevelInfoDefData  levelInfoDefData 	= LevelInfoDefDataManager.getInstance().getDefData(id);
		return  levelInfoDefData.Difficulty;
	}

	/**
	 * 重置副本
	 */
	public int resetChapter() {

		// The allowed number of resets comes from the owner's VIP table entry; used resets are
		// compared against it.
		int total = VipDefDataManager.getInstance().getVipDataValue(
				EVipType.LevelInfoResetting,
				0,
				owner);
		ChapterBean levelBean = getBean();
		int resetTimes = levelBean.getResetTimes();

		if (resetTimes >= total) {
			// 重置参数次数已经用尽
			return ErrorCodeDefData.RESET_TIME_LESS;
		}
		// A null cost definition means this stage cannot be reset at all.
		ResetChapterDefData del = ResetChapterDefDataManager.getInstance()
				.getResetChapterCost(this);
		if (del == null) {
			return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
		}

		owner.logParam.setLogIntParam1(getBean().getChapterId());
		owner.logParam.setLogIntParam2(resetTimes + 1);
		// The price is the step for the next reset number: with 0 resets used it is step 1, with 2
		// used it is step 3.
		int costNum = StepPriceDefDataManager.getInstance().getPrice(
				del.GroupID, resetTimes + 1);

		// The cost is applied as a negative change; a negative result returns PRICE_LESS and
		// leaves the counters untouched.
		if (ChangeUtil
				.changeProcess(
						owner,
						EPlayType.ResetChapter,
						TypeFactory
								.createChangeInfo(del.CostType,
										-1,
										(-costNum), 1)) < 0) {
			return ErrorCodeDefData.PRICE_LESS;
		}

		// The reset counter is raised only after payment succeeds, then reset() clears the run
		// count so the stage can be played again.
		levelBean.setResetTimes(levelBean.getResetTimes() + 1);
		levelBean.setOperatorType(OperateType.UPDATE);
		// 重置数据
		reset();
		return ErrorCodeDefData.SUCCESS;
	}
}
