/*
 * Tracks one discovered boss robot that several players fight. It holds the finder, a set of state
 * flags, the boss's total hp, and a table of attack records keyed by role id and time. The flow of
 * an attack is: checkBattleBegain checks state and access, attackBegain stores a pending record in
 * column -1, and checkBattleEnd checks state again. Then attackend applies the hp changes, moves
 * the record to its end-time column, and on a kill hands out rewards. New state flags push updates
 * to the finder, friends and gang. The boss expires a set number of minutes after it was found.
 */
package com.taldatec.logicserver.info.exorcism;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.exorcism.ExorcismBean;
import com.taldatec.dao.sql.log.exorcismbot.ExorcismBotBean;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EExorcismOperation;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.exorcism.AttackType;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.logicserver.modular.serverplayer.ServerPlayerModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExorcismInfo
{
	
	/**
	 * Resolved in a field initializer, so it is set before the constructor body uses it to draw
	 * pkId.
	 */
	private ServerPlayerModular	serverPlayerModular	= (ServerPlayerModular) SpringContextHolder.getContext().getBean("serverPlayerModular", ServerPlayerModular.class);
	/** 日志 */
	protected final static Logger	logger	= LoggerFactory.getLogger(ExorcismInfo.class);
	/**
	 * Taken from a server-wide counter. Every ExorcismBot log row for this boss carries it.
	 */
	private long pkId;
	private int dataId;
	/** 发现者 */
	private ExorcismHistory finder;
	/** 击杀者 */
	private ExorcismHistory killer;
	private Robot bossInfo;

	/**
	 * A set of flags, not a single state. FINDED is added at construction, and the share, KILLED
	 * and EXPIRED flags only accumulate here; release alone clears the set.
	 */
	private Set<BossState> bossState = new HashSet<BossState>();
	/**
	 * MIN_VALUE means not computed yet. getMaxHp fills maxHp and also sets curHp to it, so curHp
	 * stays MIN_VALUE until that first call or until an attack changes it.
	 */
	private int maxHp = Integer.MIN_VALUE;
	private int curHp = Integer.MIN_VALUE;
	/**
	 * Row is the attacker's role id. Column is -1 for an attack in progress, or the end time for a
	 * finished one. Each role has at most one pending cell, because a new put on (role, -1)
	 * replaces the old one.
	 */
	private HashBasedTable<Long, Long, ExorcismBattleHistory> attackHistory = HashBasedTable.create();

	public ExorcismInfo(int dataId, Robot bossInfo, long roleId, String roleName)
	{
		this.dataId = dataId;
		// The finder has no battle. Its time is the discovery moment that getRetreatTime counts
		// from.
		this.finder = new ExorcismHistory(roleId, roleName, System.currentTimeMillis(), null);
		this.bossState.add(BossState.FINDED);
		this.bossInfo = bossInfo;
		this.pkId = serverPlayerModular.getIncreaseExorcismBotPkId();
		try
		{
			ExorcismBotBean log = new ExorcismBotBean(pkId, EExorcismOperation.Find.getValue());
			log.setIntParam1(roleId);
			LogUtil.addLog(ELogType.ExorcismBot, log);
		}
		catch (Exception e)
		{
			logger.error("记录密境机器人错误:",e);
		}
	}

	public Robot getBossInfo()
	{
		return bossInfo;
	}

	public int getDataId()
	{
		return dataId;
	}

	public ExorcismHistory getFinder()
	{
		return finder;
	}

	public HashBasedTable<Long, Long, ExorcismBattleHistory> getAttackHistory()
	{
		return attackHistory;
	}

	public void share()
	{
		// Each call sends an update only if its flag is new. The first call sends a state with
		// friends only, the second with both flags, and sharing again sends nothing.
		changeBossState(BossState.SHARED_FRIENDS);
		changeBossState(BossState.SHARED_GANG);
		try
		{
			ExorcismBotBean log = new ExorcismBotBean(pkId, EExorcismOperation.Share.getValue());
			log.setIntParam1(finder.getRoleId());
			LogUtil.addLog(ELogType.ExorcismBot, log);
		}
		catch (Exception e)
		{
			logger.error("记录密境机器人错误:",e);
		}
	}

	public synchronized ExorcismBattleHistory attackBegain(GamePlayer player, BattleInfo battleInfo, AttackType type, long begainTime)
	{
		// Returns the pending record this one replaced, or null if the role had none.
		return attackHistory.put(player.joinGameRoleId, -1L, new ExorcismBattleHistory(player.joinGameRoleId, player.roleModular.getRoleName(), battleInfo, bossInfo, type, begainTime));
	}

	public synchronized int checkBattleBegain(GamePlayer player, FinanceBalanceInfo financeBalanceInfo)
	{
		// The order of checks is time, then expired, then killed, then access, then the player's
		// balance condition.
		if (!isExpired())
		{
			if (getRetreatTime() <= 0)// 以前没有更新状态  所以这里做一次时间检查
			{
				changeBossState(BossState.EXPIRED);
			}
		}

		if (bossState.contains(BossState.EXPIRED))
		{
			return ErrorCodeDefData.EXORCISM_BOSS_EXPIRED;
		}

		if (bossState.contains(BossState.KILLED))
		{
			return ErrorCodeDefData.EXORCISM_BOSS_KILLED;
		}

		try
		{
			// The finder may always attack. Anyone else needs the boss shared and must be the
			// finder's friend or a member of the finder's gang.
			if (player.joinGameRoleId != finder.getRoleId())
			{
				GamePlayer role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(finder.getRoleId());
				if (bossState.contains(BossState.SHARED_FRIENDS) || bossState.contains(BossState.SHARED_GANG))
				{
					Gang gang = role.gangModular.getGangByPlayerId(finder.getRoleId());
					// Example: a player who is not on the finder's friend list, when the finder
					// has no gang, gets EXORCISM_CANNOT_ATTACK.
					if (!role.friendModular.getFriendRoleId().contains(player.joinGameRoleId) && (gang == null || !gang.getGangMemberData().keySet().contains(player.joinGameRoleId)))
					{
						return ErrorCodeDefData.EXORCISM_CANNOT_ATTACK;
					}
				}
				else
				{
					return ErrorCodeDefData.EXORCISM_CANNOT_ATTACK;
				}
			}
		}
		catch (Exception e)
		{
			logger.error("战斗开始检查出现异常：", e);
			return ErrorCodeDefData.EXORCISM_ERROR;
		}

		return BalanceModular.checkCondition(player, financeBalanceInfo);
	}
	
	public synchronized int checkBattleEnd(ExorcismBattleHistory exorcismBattleHistory,FinanceBalanceInfo financeBalanceInfo)
	{
		try
		{
			GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(exorcismBattleHistory.getRoleId());
			// Unlike the begin check, a timeout found here returns at once. A boss with both
			// KILLED and EXPIRED reports killed here.
			if (!isExpired())
			{
				if (getRetreatTime() <= 0)// 以前没有更新状态  所以这里做一次时间检查
				{
					changeBossState(BossState.EXPIRED);
					return ErrorCodeDefData.EXORCISM_BOSS_EXPIRED;
				}
			}
			
			
			
			if (bossState.contains(BossState.KILLED))
			{
				return ErrorCodeDefData.EXORCISM_BOSS_KILLED;
			}
			
			if (isExpired())
			{
				return ErrorCodeDefData.EXORCISM_BOSS_EXPIRED;
			}
			
			int checkCondition = BalanceModular.checkCondition(player, financeBalanceInfo);
			if (checkCondition != ErrorCodeDefData.SUCCESS)
			{
				// 条件检查失败时，战斗开始保存的信息就失效了，需要从表中删除
				attackHistory.remove(player.joinGameRoleId, -1L);
				return checkCondition;
			}
			
		}
		catch (Exception e)
		{
			logger.error("战斗结束检查出现异常：", e);
			return ErrorCodeDefData.EXORCISM_ERROR;
		}
		

		return ErrorCodeDefData.SUCCESS;
	}

	public synchronized S2C_Protocol.BattleEndReturn.Builder attackend(GamePlayer player, C2S_Protocol.BattleEnd battleEnd, S2C_Protocol.ExorcismEndReturn.Builder exorcismEndReturn)
	{
		try
		{
			int beforeHp = this.curHp;

			ExorcismBattleHistory exorcismBattleHistory = attackHistory.get(player.joinGameRoleId, -1L);
			// The pending record from attackBegain is required. If it is missing, the exception is
			// caught below and null is returned.
			S2C_Protocol.BattleEndReturn.Builder battleEndReturn = BattleUtil.battleEnd(exorcismBattleHistory.getBattleInfo(), battleEnd);

			Map<Integer, Integer> hpChangeMap = exorcismBattleHistory.battleEnd();
			// If no position's hp changed, the boss hp, the history table and the rewards are left
			// as they are; only the log below is written.
			if (hpChangeMap != null && hpChangeMap.size() > 0)
			{
				int curHp = 0;
				// 更新Boss的血量
				for (Map.Entry<Integer, Integer> entry : hpChangeMap.entrySet())
				{
					// Map keys are the same 1-based positions the battle cards map is keyed by.
					Card card = bossInfo.cardModular.getBattleCards().get(entry.getKey());
					if (card != null)
					{
						bossInfo.cardModular.changeAttrBaseValue(card, AttributeType.DefaultHp, entry.getValue());
					}
				}

				Iterator<Map.Entry<Integer, Card>> iterator = bossInfo.cardModular.getBattleCards().entrySet().iterator();
				while (iterator.hasNext())
				{
					Card card = iterator.next().getValue();
					// Cards whose hp fell below zero are removed from the battle cards. A card at
					// exactly 0 stays and adds nothing. Example: cards at 300, 0 and -50 give
					// curHp 300, and the third card is removed.
					if (bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp) >= 0)
					{
						curHp += bossInfo.cardModular.getCurAttribute(card, AttributeType.DefaultHp);
					}
					else
					{
						iterator.remove();
					}
				}

				this.curHp = curHp;

				// Moving the record from column -1 to its end time makes it count in
				// getShortedAttackHistory and in killedReward, which both skip column -1.
				attackHistory.remove(player.joinGameRoleId, -1L);
				attackHistory.put(player.joinGameRoleId, exorcismBattleHistory.getTime(), exorcismBattleHistory);
				player.roleExorcismModular.setMaxDamage(exorcismBattleHistory.getBattleInfo().getResult().BlueDamage);
				// The boss counts as killed once the remaining card hp sums to 0 or less.
				if (this.curHp <= 0)
				{
					// 如果被杀死了则给相关参与了的角色发送奖励
					changeBossState(BossState.KILLED);
					try
					{
						ExorcismBotBean log = new ExorcismBotBean(pkId, EExorcismOperation.Kill.getValue());
						log.setIntParam1(finder.getRoleId());
						log.setIntParam2(player.joinGameRoleId);
						LogUtil.addLog(ELogType.ExorcismBot, log);
					}
					catch (Exception e)
					{
						logger.error("记录密境机器人错误:",e);
					}
					// killer is set before the rewards are handed out, and killedReward reads the
					// already-moved history.
					killer = exorcismBattleHistory;
					killedReward(player);
					
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.ExorcismKill, 1));
				}
				else
				{
					// Not killed: push the new hp. If the finder attacked and has shared with
					// neither friends nor gang, ask the finder to share.
					sendUpdate();
					if (player.joinGameRoleId == finder.getRoleId())
					{
						if (!bossState.contains(BossState.SHARED_FRIENDS))
						{
							if (!bossState.contains(BossState.SHARED_GANG))
							{
								ExorcismModular.askExorcismShareMsg(player, bossInfo.joinGameRoleId);
							}
						}
					}
				}

				// Points are granted on every attack that changed hp, whether or not it killed the
				// boss.
				exorcismEndReturn.addAllBossDrop(yaoqiReward(exorcismBattleHistory, player));
			}

			try
			{
				// Written even when no hp changed. beforeHp is the hp captured before this attack.
				ExorcismBean exorcismLogBean = new ExorcismBean(player.joinGameRoleId, bossInfo.roleModular.getFightNum(), beforeHp, this.curHp, EPlayType.Exorcism, exorcismBattleHistory.getBattleInfo(), pkId);
				exorcismLogBean.setIntParam1(this.curHp);
				LogUtil.addLog(ELogType.Exorcism, exorcismLogBean);
			}
			catch (Exception e)
			{
				logger.error("御魔秘境日志记录出现异常:",e);
			}

			return battleEndReturn;
		}
		catch (Exception e)
		{
			logger.error("除魔秘境攻击结束失败:", e);
		}
		// Any exception in the attack ends up here, so callers must handle a null return.
		return null;
	}

	private void killedReward(GamePlayer player)
	{
		// Collects roles already rewarded, so that each role gets at most one of the finder,
		// killer and assist rewards. Example: if the finder kills the boss, they get only the find
		// reward, and every other role with a finished attack gets the assist reward.
		Set<Long> rewardRole = new HashSet<Long>();
		GamePlayer rewarder = (GamePlayer) ApplicationContext.playerContext.searchPlayer(finder.getRoleId(), RoleRewardModular.class);
		// The finder is looked up with RoleRewardModular, gets addBossLevel, and always gets
		// FindReward; only the message text depends on who killed.
		rewarder.roleExorcismModular.addBossLevel();

		ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(dataId);

		// 发现奖励
		if (player.joinGameRoleId == finder.getRoleId())
		{
			rewarder.roleRewardModular.addReward("妖魔被击杀", "您发现的妖魔被您自己击杀", exorcismBaseDefData.FindReward, EPlayType.Exorcism);
		}
		else
		{
			rewarder.roleRewardModular.addReward("妖魔被击杀", "[FF0000]" + player.roleModular.getRoleName() + "[-]击杀了您发现的妖魔", exorcismBaseDefData.FindReward, EPlayType.Exorcism);
		}

		rewardRole.add(finder.getRoleId());

		// 击杀奖励
		if (rewardRole.add(player.joinGameRoleId))
		{
			player.roleRewardModular.addReward("击杀妖魔奖励", "您击杀了[FF0000]" + finder.getRoleName() + "[-] 发现的妖魔", exorcismBaseDefData.StrikeReward, EPlayType.Exorcism);
		}

		for (Table.Cell<Long, Long, ExorcismBattleHistory> cell : attackHistory.cellSet())
		{
			try
			{
				// Skips column -1, so attacks still in progress earn no assist reward.
				if ((Long) cell.getColumnKey() > 0)
				{
					if (rewardRole.add(cell.getRowKey()))
					{
						rewarder = (GamePlayer) ApplicationContext.playerContext.searchPlayer(cell.getRowKey(), RoleRewardModular.class);
						rewarder.roleRewardModular.addReward("妖魔助攻奖励", "您参与攻打的妖魔被[FF0000]" + player.roleModular.getRoleName() + "[-] 击杀", exorcismBaseDefData.PartakeReward, EPlayType.Exorcism);
					}
				}
			}
			catch (Exception e)
			{
				logger.error("御魔秘境参与奖励发放出现异常:"+ cell.getRowKey(), e);
			}
		}
	}

	private List<S2C_Protocol.DropInfo> yaoqiReward(ExorcismBattleHistory exorcismBattleHistory, GamePlayer player)
	{
		// Points are damage / 10000 rounded up. Example: 25000 damage gives 3, or 6 inside a
		// double-reward window. The Math.max below gives at least 1, even for 0 damage.
		int addValue = (int) Math.ceil(exorcismBattleHistory.getBattleInfo().getResult().BlueDamage / 10000.0);
		if (AttackType.inActivityTimes(exorcismBattleHistory.getTime(), AttackType.doubleRewardTimes))
		{
			addValue *= 2;
		}

		ChangeInfo addGoodsInfo = TypeFactory.createChangeInfo(EDropType.SecretAreaPoint, -1, Math.max(addValue, 1), 1);
		new AddGoods(player, addGoodsInfo, EPlayType.Exorcism);
		return addGoodsInfo.getGoodInfoMsgList();
	}

	// 重新排序 返回前5个
	public synchronized List<ExorcismBattleHistory> getShortedAttackHistory()
	{
		// 排除正在进行中的战斗（列为-1）以外剩下的数据
		List<Map<Long, ExorcismBattleHistory>> coll = new ArrayList<Map<Long, ExorcismBattleHistory>>(attackHistory.columnMap().values());
		// Removes a column map equal to column(-1). With no pending attacks, column(-1) is empty,
		// and columnMap holds no empty maps, so nothing is removed.
		coll.remove(attackHistory.column(-1L));

		Set<ExorcismBattleHistory> set = new TreeSet<ExorcismBattleHistory>();
		for (Map<Long, ExorcismBattleHistory> key : coll)
		{
			for (ExorcismBattleHistory value : key.values())
			{
				set.add(value);
			}
		}

		if (set.size() > 5)
		{
			List<ExorcismBattleHistory> removeList = new ArrayList<>(set).subList(5, set.size());
			for (ExorcismBattleHistory r : removeList)
			{
				r.release();
			}
		}

		// 最多返回5个
		return new ArrayList<>(set).subList(0, set.size() > 5 ? 5 : set.size());
	}

	public int getMaxHp()
	{
		// Sums MaxHp over the battle cards present at the first call only. Later calls return the
		// cached value, even after cards are removed.
		if (maxHp == Integer.MIN_VALUE)
		{
			maxHp = 0;
			for (Card card : bossInfo.cardModular.getBattleCards().values())
			{
				maxHp += bossInfo.cardModular.getCurAttribute(card, AttributeType.MaxHp);
			}
			curHp = maxHp;
		}
		return maxHp;
	}

	public int getCurHp()
	{
		return curHp;
	}

	public void sendExorcismInfoUpdate(GamePlayer... players)
	{
		S2C_Protocol.ExorcismInfo.Builder exorcismInfoMsg = ExorcismModular.getExorcismInfoMsg(this);
		for (GamePlayer player : players)
		{
			IMessage repMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_EXORCISM_UPDATE.getId(), exorcismInfoMsg.build());
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

	public long getRetreatTime()
	{
		ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(dataId);
		// Example: Expire = 30, found 10 minutes ago, gives 30*60000 - 600000 = 1,200,000 ms left.
		// A value of zero or less means the boss has escaped.
		long retreatTime = finder.getTime() + exorcismBaseDefData.Expire * 60 * 1000L - System.currentTimeMillis();
		return retreatTime;
	}

	private void changeBossState(BossState newBossState)
	{
		// Only a new flag triggers a broadcast, so repeated calls are harmless.
		if (bossState.contains(newBossState))
		{
			return;
		}

		bossState.add(newBossState);
		sendUpdate();
	}

	private void sendUpdate()
	{
		try
		{
			List<GamePlayer> noticeList = new ArrayList<GamePlayer>();

			// The finder is notified only when online. Friends are notified only once shared to
			// friends. The gang gets a gang-wide message once shared to the gang.
			GamePlayer role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(finder.getRoleId());
			if (role.isOnline())
			{
				noticeList.add(role);
			}

			if (bossState.contains(BossState.SHARED_FRIENDS))
			{
				for (long roleId : role.friendModular.getFriendRoleId())
				{
					role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
					if (role.isOnline())
					{
						noticeList.add(role);
					}
				}
			}

			if (bossState.contains(BossState.SHARED_GANG))
			{
				role.gangModular.sendGangMessage(role.gangModular.getGangByPlayerId(finder.getRoleId()), S2C_CommandEnum.S2C_EXORCISM_UPDATE, ExorcismModular.getExorcismInfoMsg(this).build(), null);
			}

			if (noticeList.size() > 0)
			{
				sendExorcismInfoUpdate(noticeList.toArray(new GamePlayer[noticeList.size()]));
			}
		}
		catch (Exception e)
		{
			logger.error("改变BOSS状态出现异常", e);
			// If notifying fails, the boss is marked expired directly, without another broadcast.
			bossState.add(BossState.EXPIRED);
		}
	}

	public boolean isExpired()
	{
		return bossState.contains(BossState.EXPIRED);
	}

	public boolean isDisable()
	{
		return bossState.contains(BossState.EXPIRED) || bossState.contains(BossState.KILLED);
	}

	public boolean isShared()
	{
		return bossState.contains(BossState.SHARED_FRIENDS) || bossState.contains(BossState.SHARED_GANG);
	}

	public synchronized void update()
	{
		// The flag change is guarded, but the RunAway log entry is written on every call made
		// after time is up.
		if (getRetreatTime() <= 0)
		{
			changeBossState(BossState.EXPIRED);
			try
			{
				ExorcismBotBean log = new ExorcismBotBean(pkId, EExorcismOperation.RunAway.getValue());
				log.setIntParam1(finder.getRoleId());
				LogUtil.addLog(ELogType.ExorcismBot, log);
			}
			catch (Exception e)
			{
				logger.error("记录密境机器人错误:",e);
			}
		}
	}

	/**
	 * Releases the finder, the killer and every attack record, then nulls all the references. The
	 * object must not be used after this.
	 */
	public void release()
	{
		dataId = -1;
		finder.release();
		finder = null;

		if (killer != null)
		{
			killer.release();
			killer = null;
		}
		bossInfo = null;
		bossState.clear();
		bossState = null;

		maxHp = -1;
		curHp = -1;

		for (ExorcismBattleHistory exorcismBattleHistory : attackHistory.values())
		{
			exorcismBattleHistory.release();
		}
		attackHistory.clear();
		attackHistory = null;
	}

	public ServerPlayerModular getServerPlayerModular()
	{
		return serverPlayerModular;
	}

	public void setServerPlayerModular(ServerPlayerModular serverPlayerModular)
	{
		this.serverPlayerModular = serverPlayerModular;
	}
	
}
