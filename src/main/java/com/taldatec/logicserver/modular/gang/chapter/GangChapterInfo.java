/*
 * Tracks the live state of one gang boss chapter: the boss robot built from level config, its
 * cached total and current HP, and two Guava tables holding battle and reward records. A battle
 * goes through checkBattleBegain, then attackBegain, which files the record under column -1 as in
 * progress, then checkBattleEnd, which spends one free period or one paid attempt. Last comes
 * attackend, which applies the HP changes, moves the record under its start time, sets the killer,
 * grants honor and calls gangChapter.build. Once the boss is dead, receiveReward gives each player
 * one random unclaimed drop. The static attackTimes window gates attacks and free-attempt
 * counting. attackBegain, checkBattleEnd, attackend, getShortedAttackHistory and receiveReward
 * synchronize on the instance.
 */
package com.taldatec.logicserver.modular.gang.chapter;

import com.google.common.collect.HashBasedTable;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.gangchapter.GangChapterBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefData;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefDataManager;
import com.taldatec.data.leagueleveldef.LeagueLevelDefData;
import com.taldatec.data.leagueleveldef.LeagueLevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.drop.util.ShowDropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.logicserver.util.robot.BattleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.DateUtils;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangChapterInfo {
	protected final static Logger logger = LoggerFactory.getLogger(GangChapterInfo.class);
	
	/**
	 * Start and end of the daily attack window, built from the two GANG_CHAPTER_OPEN_TIME values.
	 * It is static, so every chapter shares it, and it keeps the dates computed at class load
	 * until reset() runs.
	 */
	private static Date[] attackTimes;
	private GangChapter gangChapter;
	private Robot chapterInfo;
	/**
	 * Integer.MIN_VALUE means not yet computed. getMaxHp and getCurHp sum the boss cards on first
	 * use, and attackend overwrites curHp after each battle.
	 */
	private int maxHp = Integer.MIN_VALUE;
	private int curHp = Integer.MIN_VALUE;
	/**
	 * Rows are role ids and columns are battle start times. Column -1 holds the single unfinished
	 * battle of each player.
	 */
	private HashBasedTable<Long, Long, GangChapterBattleHistory> attackHistory = HashBasedTable.create();// 战斗信息
	/**
	 * Rows are role ids and columns are the slot index the player picked. receiveReward allows one
	 * entry per player and one per slot.
	 */
	private HashBasedTable<Long, Integer, GangChapterRewardHistory> rewardHistory = HashBasedTable.create();// 奖励领取信息
	
	static {
		attackTimes = new Date[] { 
				DateUtils.getHHMM2Today(ConstantDefData.GANG_CHAPTER_OPEN_TIME[0], 0), 
				DateUtils.getHHMM2Today(ConstantDefData.GANG_CHAPTER_OPEN_TIME[1], 0)
			};
	}
	
	/**
	 * Builds the boss from the level's BattleID. chapterInfo is set before gangChapter.parse(this)
	 * is called, so the boss already exists during parsing.
	 */
	public GangChapterInfo(GangChapter gangChapter) {
		this.gangChapter = gangChapter;
		LeagueLevelDefData data = LeagueLevelDefDataManager.getInstance().getDefData(gangChapter.getBean().getChapterId());
		chapterInfo = (Robot) BattleProducer.getInstance().new PlayerBuilder().dataId(data.BattleID).build();
		gangChapter.parse(this);
	}
	
	/**
	 * Recomputes the window against the current day, because the static initializer computes it
	 * only once.
	 */
	public static void reset() {
		attackTimes =new Date[] { 
				DateUtils.getHHMM2Today(ConstantDefData.GANG_CHAPTER_OPEN_TIME[0], 0), 
				DateUtils.getHHMM2Today(ConstantDefData.GANG_CHAPTER_OPEN_TIME[1], 0)};
	}
	
	/**
	 * 获取boss信息
	 * @return
	 */
	public Robot getBossInfo() {
		return chapterInfo;
	}
	
	/**
	 * 获取挑战信息
	 * @return
	 */
	public HashBasedTable<Long, Long, GangChapterBattleHistory> getAttackHistory() {
		return attackHistory;
	}
	
	/**
	 * 获取奖励信息
	 * @return
	 */
	public HashBasedTable<Long, Integer, GangChapterRewardHistory> getRewardHistory() {
		return rewardHistory;
	}
	
	/**
	 * 攻击开始，生成战报纪录
	 * @param player 玩家
	 * @param battleInfo 战报信息
	 * @param begainTime 战斗时间
	 * @return 战报存储信息
	 */
	public synchronized GangChapterBattleHistory attackBegain(GamePlayer player, BattleInfo battleInfo, long begainTime) {
		// Storing under column -1 replaces any earlier unfinished battle of the same player.
		// attackend later moves the record to its start-time column.
		GangChapterBattleHistory history = new GangChapterBattleHistory(player.joinGameRoleId, player.roleModular.getRoleName(), 
				player.cardModular.getMainCard().getQuality().getValue(), battleInfo, chapterInfo, begainTime);
		attackHistory.put(player.joinGameRoleId, -1L, history);
		return history;
	}
	
	/**
	 * 获取距离下次刷新的剩余时间（毫秒）
	 * @return
	 */
	public static long getStageResetTimer() {
		// Subtracts the current time from the refresh time for HOUR_LIMIT:MINUTE_LIMIT, giving the
		// milliseconds left.
		return DateUtils.getRefreshTime(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT) - System.currentTimeMillis();
	}
	
	/**
	 * 获取当前可挑战副本次数
	 * @param player
	 * @return
	 */
	public static int getBattleTimes(GamePlayer player) {
		// Free attempts accrued by time plus the count held under MiBaoTimes.
		int times = getFreeBattleTimes(player);
		times += player.roleSurplusModular.getUsedTimes(RoleSurplusType.MiBaoTimes);
		return times;
	}
	
	/**
	 * 获取免费挑战次数
	 * @param player
	 * @return
	 */
	private static int getFreeBattleTimes(GamePlayer player) {

		// Inside the window, the first call of the window finds the timer null or older than the
		// window start. It then sets the timer to the window start and sets MiBaoTimes to
		// GANG_CHAPTER_MAX_FREE_TIME, so this getter also changes player state.
		Date date = new Date();
		if (attackTimes[0].before(date) && attackTimes[1].after(date)) {
			// 判断是否需要重置次数
			if (player.roleTimerModular.getTimer(RoleTimerType.LastGangChapterFreeTime) == null
					|| player.roleTimerModular.getTimer(RoleTimerType.LastGangChapterFreeTime) < attackTimes[0].getTime()) {
				player.roleTimerModular.setTimer(RoleTimerType.LastGangChapterFreeTime, attackTimes[0].getTime());
				// 重置免费挑战次数
				player.roleSurplusModular.setSurplus(RoleSurplusType.MiBaoTimes, ConstantDefData.GANG_CHAPTER_MAX_FREE_TIME);
			}
			// The free count is the number of whole periods covered by the timer difference. For
			// example, with a 30-minute period and a 95-minute difference, 5,700,000 / 1,800,000
			// gives 3. checkBattleEnd moves the timer forward one period for each free attempt
			// used.
			return (int) (player.roleTimerModular.getTimeDifference(RoleTimerType.LastGangChapterFreeTime) / (ConstantDefData.GANG_CHAPTER_FREE_TIME_PERIOD * 60000L));
		} else {
			// Outside the window the full free allowance is reported, without touching the timer.
			return ConstantDefData.GANG_CHAPTER_MAX_FREE_TIME;
		}
	}
	
	/**
	 * 获取免费挑战次数时间
	 * @param player
	 * @return
	 */
	public static int getFreeBattleTimer(GamePlayer player) {
		Date date = new Date();
		if (attackTimes[0].before(date) && attackTimes[1].after(date)) {
			// Milliseconds until the next free period completes: the period minus the time already
			// accrued toward it. For example, with a 30-minute period and a 95-minute difference,
			// 95 mod 30 is 5 minutes, so 25 minutes (1,500,000 ms) remain. The result is -1
			// outside the window.
			return (int) (ConstantDefData.GANG_CHAPTER_FREE_TIME_PERIOD * 60000L 
					- (player.roleTimerModular.getTimeDifference(RoleTimerType.LastGangChapterFreeTime)
							% (ConstantDefData.GANG_CHAPTER_FREE_TIME_PERIOD * 60000L)));
		} else {
			return -1;
		}
	}
	
	/**
	 * 挑战开始检查次数
	 * @param player 玩家
	 * @return 
	 */
	public synchronized int checkBattleBegain(GamePlayer player) {
		// The gang-level check runs first, so a gang below LeagueLevel gets that error even
		// outside the attack window.
		LeagueChapterDefData data = LeagueChapterDefDataManager.getInstance().getDefData(LeagueChapterDefDataManager.getInstance().getStageIdByChapterId(gangChapter.getBean().getChapterId()));
		Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
		if (gang.getBean().getLevel() < data.LeagueLevel) {
			return ErrorCodeDefData.GANG_CHAPTER_LEVEL_LESS;
		}

		Date date = new Date();
		// Inside the window, a dead boss or no attempts left rejects the battle. Any time outside
		// the window rejects it outright.
		if (attackTimes[0].before(date) && attackTimes[1].after(date)) {
			if (gangChapter.dead()) {
				return ErrorCodeDefData.GANG_CHAPTER_DEAD;
			}

			if (getBattleTimes(player) <= 0) {
				return ErrorCodeDefData.GANG_CHAPTER_NO_TIMES;
			}
		}
		else {
			return ErrorCodeDefData.GANG_CHAPTER_CANNOT_ATTACK;
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 挑战完成检查次数
	 * @param exorcismBattleHistory 战报
	 * @return 
	 */
	public synchronized int checkBattleEnd(GangChapterBattleHistory exorcismBattleHistory) {
		try {
			// The player is found from the role id saved in the record.
			GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(exorcismBattleHistory.getRoleId());
			if (gangChapter.dead()) {
				// If someone else finished the boss during this battle, the unfinished record is
				// dropped and no attempt is charged.
				attackHistory.remove(player.joinGameRoleId, -1L);// 副本被击杀，删除战报信息
				return ErrorCodeDefData.GANG_CHAPTER_DEAD;
			}
			
			// A free attempt is used by moving the timer forward one period, which takes one
			// accrued period off getFreeBattleTimes. Otherwise one MiBaoTimes attempt is spent.
			if (getFreeBattleTimes(player) > 0) {
				player.roleTimerModular.setTimer(RoleTimerType.LastGangChapterFreeTime, player.roleTimerModular.getTimer(RoleTimerType.LastGangChapterFreeTime) + ConstantDefData.GANG_CHAPTER_FREE_TIME_PERIOD * 60000L);
			}
			else {
				player.roleSurplusModular.reduceUserTimes(RoleSurplusType.MiBaoTimes, 1);
			}
			
			// GangChapterTimes is counted for every finished battle, whether free or paid.
			player.roleSurplusModular.addUsedTimes(RoleSurplusType.GangChapterTimes, 1);
		} 
		catch(Exception e) {
			logger.error("战斗结束检查出现异常：", e);
			return ErrorCodeDefData.GANG_ERROR;
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 修改战斗结果
	 * @param player
	 * @param battleEnd
	 * @param gangChapterEndReturn
	 */
	public synchronized void attackend(GamePlayer player, C2S_Protocol.BattleEnd battleEnd, S2C_Protocol.ExorcismEndReturn.Builder gangChapterEndReturn) {
		try {
			// Reads the record filed by attackBegain under column -1, so that call must come first
			// for this player.
			GangChapterBattleHistory gangChapterBattleHistory = attackHistory.get(player.joinGameRoleId, -1L);
			S2C_Protocol.BattleEndReturn.Builder battleEndReturn = BattleUtil.battleEnd(gangChapterBattleHistory.getBattleInfo(), battleEnd);// 战斗结束获取信息
			Map<Integer, Integer> hpChangeMap = gangChapterBattleHistory.battleEnd();// 玩家副本血量变化
			if (hpChangeMap != null && hpChangeMap.size() > 0) {
				int curHp = 0;
				
				// 修改怪物血量
				for(Map.Entry<Integer, Integer> entry : hpChangeMap.entrySet()) {
					// Map keys are boss card positions. Positions with no card are skipped.
					Card card = chapterInfo.cardModular.getBattleCards().get(entry.getKey());
					if (card != null) {
						chapterInfo.cardModular.changeAttrBaseValue(card, AttributeType.DefaultHp, entry.getValue());
					}
				}
				
				// 获取怪物当前血量
				for(Iterator<Map.Entry<Integer, Card>> it = chapterInfo.cardModular.getBattleCards().entrySet().iterator(); it.hasNext();) {
					Card card = it.next().getValue();
					// Only positive values are added, so an overkilled card counts as 0 and never
					// makes the total negative.
					if (chapterInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp) > 0)
						curHp += chapterInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);// 返回当前血量不能小于零
				}
				this.curHp = curHp;
				// The record moves from the in-progress column to its start-time column, where
				// getShortedAttackHistory can rank it.
				attackHistory.remove(player.joinGameRoleId, -1L);
				attackHistory.put(player.joinGameRoleId, gangChapterBattleHistory.getTime(), gangChapterBattleHistory);
				GangMember myMember = player.gangModular.getGangMemberByPlayerId(player.joinGameRoleId);
				myMember.checkMaxDamage(gangChapterBattleHistory.getBattleInfo().getResult().BlueDamage);
				Gang gang = GangManager.getInstance().getGangByPlayerId(player.joinGameRoleId);
				long gangId = gang == null ? -1 : gang.getBean().getGangId();
				// boss被击杀
				if (this.curHp <= 0 && gangChapter.getBean().getKillerId() <= 0) {
					gangChapter.getBean().setKillerId(player.joinGameRoleId);// 设置击杀者
					LeagueLevelDefData leagueLevelDefData = LeagueLevelDefDataManager.getInstance().getDefData(getChapterId());
					if (gang != null) {
						gang.addExp(leagueLevelDefData.KillLeaguePrize); // 公会加经验奖励
					}
				}
				
				// Runs after the killer is set, so the killing battle already earns the kill bonus
				// in xiangongReward.
				gangChapterEndReturn.addAllBossDrop(xiangongReward(gangChapterBattleHistory.getBattleInfo().getResult().BlueDamage, player));// 仙功奖励
				
				gangChapter.build(this);// 更新当前副本信息
				// 记录挑战信息
				try {
					GangChapterBean bean = new GangChapterBean(player.joinGameRoleId, gangChapterBattleHistory.getBattleInfo(), getChapterId(), gangId);
					bean.setIntParam1(this.curHp);
					LogUtil.addLog(ELogType.GangChapter, bean);
				}
				catch(Exception e) {
					logger.error("记录仙盟副本战斗日志错误:", e);
				}
				
			}

			// Set even when no HP changed, so the client always receives the battle result.
			gangChapterEndReturn.setBattleEndReturn(battleEndReturn);
		}
		catch(Exception e) {
			logger.error("仙盟秘宝攻击结束失败:", e);
		}
	}
	
	/**
	 * 仙功奖励
	 * @param blueDamage
	 * @param player
	 * @return
	 */
	private List<S2C_Protocol.DropInfo> xiangongReward(int blueDamage, GamePlayer player) {
		// Honor is computed as the minimum award plus damage per mille of the boss's max HP,
		// capped at the maximum, plus KillPersonPrize for the killer.
		boolean isKiller = gangChapter.getBean().getKillerId() == player.joinGameRoleId;
		LeagueLevelDefData leagueLevelDefData = LeagueLevelDefDataManager.getInstance().getDefData(getChapterId());
		// For example, 15,000 damage against 200,000 max HP gives floor(0.075 × 1000) = 75. With
		// MinAwardPer 50 and MaxAwardPer 100, min(125, 100) = 100.
		int addValue = (int) Math.floor((double) blueDamage / getMaxHp() * 1000);
		ChangeInfo addGoodsInfo = TypeFactory.createChangeInfo(EDropType.Honor, -1, (Math.min(leagueLevelDefData.MinAwardPer + addValue, leagueLevelDefData.MaxAwardPer) + (isKiller ? leagueLevelDefData.KillPersonPrize : 0)), 1);
		new AddGoods(player, addGoodsInfo, EPlayType.GangChapter);				// 发放仙功
		return addGoodsInfo.getGoodInfoMsgList();
	}
	
	/**
	 * 获取排序后的前五条战报，并删除其余战报
	 * @return
	 */
	public synchronized List<GangChapterBattleHistory> getShortedAttackHistory() {
		// Each column map holds the records of one start time.
		List<Map<Long, GangChapterBattleHistory>> coll = new ArrayList<Map<Long, GangChapterBattleHistory>>(attackHistory.columnMap().values());	// 所有参战者的所有战报
		// Takes the in-progress column out of the copy, so unfinished battles are neither ranked
		// nor deleted.
		coll.remove(attackHistory.column(-1L));									// 排除进行中的战斗
		// The TreeSet orders records by GangChapterBattleHistory's natural ordering and keeps only
		// one of any records that compare equal.
		Set<GangChapterBattleHistory> set = new TreeSet<GangChapterBattleHistory>();			// 获取所有参战者的历史战报信息
		for(Map<Long, GangChapterBattleHistory> bean : coll) {
			for(GangChapterBattleHistory battleHistory : bean.values()) {
				set.add(battleHistory);
			}
		}
		if (set.size() > 5) {
			// Records ranked below the top five are removed from the table itself, so this call
			// shrinks the stored history.
			List<GangChapterBattleHistory> removeList = new ArrayList<GangChapterBattleHistory>(set).subList(5, set.size());
			attackHistory.values().removeAll(removeList);
		}
		
		return new ArrayList<GangChapterBattleHistory>(set).subList(0, set.size() > 5 ? 5 : set.size());
	}
	
	/**
	 * 获取boss最大血量和
	 * @return
	 */
	public int getMaxHp() {
		// Sums MaxHp over the boss cards once and then reuses the cached value, so it does not
		// change when HP changes.
		if (maxHp == Integer.MIN_VALUE) {
			maxHp = 0;
			for(Card card : chapterInfo.cardModular.getBattleCards().values()) {
				maxHp += chapterInfo.cardModular.getCurAttribute(card, AttributeType.MaxHp);
			}
		}
		
		return maxHp;
	}
	
	/**
	 * 获取当前血量
	 * @return
	 */
	public int getCurHp() {
		// Unlike attackend, this first-time sum does not drop negative card values.
		if (curHp == Integer.MIN_VALUE) {
			curHp = 0;
			for(Card card : chapterInfo.cardModular.getBattleCards().values()) {
				curHp += chapterInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);
			}
		}
		
		return curHp;
	}
	
	/**
	 * 获取击杀者的攻击信息
	 * @return
	 */
	public GangChapterBattleHistory getKillerBattleHistory() {
		// The killer's row holds every finished battle of theirs, and the first one in iteration
		// order is returned. The result is null when the row is empty.
		Map<Long, GangChapterBattleHistory> killerInfo = attackHistory.row(gangChapter.getBean().getKillerId());
		if (killerInfo.size() > 0) {
			return killerInfo.values().iterator().next();
		}
		
		return null;
	}
	
	public GangChapter getGangChapter() {
		return gangChapter;
	}
	
	/**
	 * 获取章节编号
	 * @return
	 */
	public int getChapterId() {
		return gangChapter.getBean().getChapterId();
	}
	
	/**
	 * 获取boss信息
	 * @return
	 */
	public Robot getChapterInfo() {
		return chapterInfo;
	}
	
	/**
	 * 领取击杀奖励
	 * @param player
	 * @param index
	 * @return
	 */
	public synchronized int receiveReward(GamePlayer player, int index) {
		// The checks run in order: boss dead, player not yet rewarded, slot not yet taken, slot in
		// range, and at least one drop still unclaimed.
		if (!gangChapter.dead()) {
			return ErrorCodeDefData.GANG_CHAPTER_NOT_DEAD_REWARD_CANNOT_RECEIVE;
		}
		
		if (rewardHistory.containsRow(player.joinGameRoleId)) {
			return ErrorCodeDefData.GANG_CHAPTER_ALREADY_RECEIVED_REWARD;
		}
		
		if (rewardHistory.containsColumn(index)) {
			return ErrorCodeDefData.GANG_CHAPTER_REWARD_ALREADY_RECEIVED;
		}

		List<Integer> chapterRewards = LeagueLevelDefDataManager.getInstance().getGangChapterRewardsList(gangChapter.getBean().getChapterId());
		// Valid slots run from 0 to the size of the reward list minus 1.
		if ((index < 0) || (chapterRewards.size() < (index + 1))) {
			return ErrorCodeDefData.GANG_ERROR;
		}
		
		List<Integer> receiveableDropIndexList = getReceiveableDropIndex();
		if (receiveableDropIndexList.size() <= 0) {
			return ErrorCodeDefData.GANG_CHAPTER_NOT_REWARD_CAN_RECEIVE;
		}
		
		// The chosen slot does not decide the prize. For example, with 4 rewards where drops 1 and
		// 3 are claimed, the list [0, 2] is shuffled and its first entry is awarded.
		Collections.shuffle(receiveableDropIndexList);
		int dropIndex = receiveableDropIndexList.get(0);
		GangChapterRewardHistory rewardHistoryInfo = new GangChapterRewardHistory(player.joinGameRoleId, player.roleModular.getRoleName(), player.cardModular.getMainCard().getQuality().getValue(), index, dropIndex);
		// The claim is recorded and persisted before the drop is granted.
		rewardHistory.put(player.joinGameRoleId, index, rewardHistoryInfo);
		gangChapter.buildRewardHistory(this);
		
		player.logParam.setLogIntParam1((int)gangChapter.getBean().getGangId());
		player.logParam.setLogIntParam2(gangChapter.getBean().getChapterId());
		new ShowDropGroup(player, chapterRewards.get(dropIndex), true, EPlayType.GangChapter);
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 获取可领取奖励索引列表
	 * @return
	 */
	private List<Integer> getReceiveableDropIndex() {
		List<Integer> chapterRewards = LeagueLevelDefDataManager.getInstance().getGangChapterRewardsList(gangChapter.getBean().getChapterId());
		List<Integer> allRewardDropIndex = new ArrayList<Integer>();
		for(int index = 0; index < chapterRewards.size(); index ++) {
			allRewardDropIndex.add(index);
		}

		// 排除已被领取的奖励
		for(GangChapterRewardHistory gangChapterRewardHistory : rewardHistory.values()) {
			// Integer.valueOf makes remove match by value, not by position.
			allRewardDropIndex.remove(Integer.valueOf(gangChapterRewardHistory.getDropIndex()));
		}
		
		return allRewardDropIndex;
	}
	
	public void release() {
		chapterInfo = null;
		// Both HP fields are set to -1 rather than the MIN_VALUE marker, so the lazy getters
		// return -1 instead of summing from the boss that is now null.
		maxHp = -1;
		curHp = -1;
		for(GangChapterBattleHistory exorcismBattleHistory : attackHistory.values()) {
			exorcismBattleHistory.release();
		}
		attackHistory.clear();
		// Each battle record is released first. After this, attackHistory is null, so every method
		// that reads it fails on this instance.
		attackHistory = null;
	}
}
