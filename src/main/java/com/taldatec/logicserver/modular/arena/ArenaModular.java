/*
 * Runs a player's arena challenges. sendArenaListInfo builds the opponent list and stores it in
 * arenaMap: the top ranks, opponents spaced by rank gaps, a free robot for a player who has never
 * challenged, and the player. arenaBegain checks the chosen opponent against that list and the
 * energy cost, then records an ArenaInfo. arenaEnd runs the challenge up to the expected number of
 * times, charging energy and adding rewards each round, sends mail and a PvP event for real
 * opponents, replies and clears arenaInfo. The list must be built before a challenge begins, and a
 * challenge must begin before it ends.
 */
package com.taldatec.logicserver.modular.arena;

import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.arena.ArenaBean;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.rankgapdef.RankGapDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.PvpFinishEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.arena.ArenaInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArenaModular extends ResidentModular implements IArenaModular {

	/**
	 * Challenge set up by arenaBegain and used by arenaEnd; set to null again once arenaEnd
	 * replies.
	 */
	private ArenaInfo arenaInfo;
	/**
	 * Opponent list from the last getArenaRankMap call, keyed by role id; canChallenge reads it,
	 * so it must have been built first.
	 */
	Map<Long, AscRankInfo> arenaMap;

	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void onRoleJoinGame() {
	}

	/**
	 * Checks only one round's energy cost; expectTimes is just stored, and each round is checked
	 * again in arenaEnd. Sweeping needs a VIP RankContinuation value above 1. A new call replaces
	 * any unfinished arenaInfo.
	 */
	public int arenaBegain(BattleInfo battleInfo, int expectTimes, boolean isSweep) {
		FinanceBalanceInfo energyBalanceInfo = player.balanceModular.createFinanceBalance(EPlayType.ArenaChapter, ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ARENA_ENERGY_COST);
		int resultCode = canChallenge(battleInfo.getRedSide().getGamePlayer(), energyBalanceInfo);
		if (resultCode != ErrorCodeDefData.SUCCESS) {
			return resultCode;
		}
		if (isSweep) {
			if (VipDefDataManager.getInstance().getVipDataValue(EVipType.RankContinuation, 1, player) <= 1) { // 扫荡功能
				return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
			}
		}
		arenaInfo = new ArenaInfo(battleInfo, expectTimes, isSweep);
		return ErrorCodeDefData.SUCCESS;
	}

	public void arenaEnd(C2S_Protocol.BattleEnd battleEnd) { // --> Message
		S2C_Protocol.ArenaEndReturn.Builder arenaEndReturn = S2C_Protocol.ArenaEndReturn.newBuilder();
		// Starts as a failure, so if no round passes its checks the reply carries this code or the
		// last failed check.
		int resultCode = ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE;
		try {
			FinanceBalanceInfo energyBalanceInfo = player.balanceModular.createFinanceBalance(EEnergyChangePath.ArenaChapter.getPlayType(), ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ARENA_ENERGY_COST);
			if (arenaInfo != null) {
				// The first real challenge uses up the free robot: once used times are above 0,
				// getArenaRankMap stops adding the robot entry.
				if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.ArenaChallenge) <= 0) {
					player.roleSurplusModular.addUsedTimes(RoleSurplusType.ArenaChallenge, 1, 1);
				}
				// Each round checks the opponent and the energy again and stops at the first
				// failure, keeping earlier rounds' rewards. With expectTimes 5 and energy for 3
				// rounds, 3 rounds run and the result is still SUCCESS because times is above 0.
				for (int time = 0; time < arenaInfo.getExpectTimes(); time++) {
					resultCode = canChallenge(arenaInfo.getBattleInfo().getRedSide().getGamePlayer(), energyBalanceInfo);
					if (resultCode != ErrorCodeDefData.SUCCESS) {
						break;
					}
					BalanceModular.process(player, energyBalanceInfo);
					arenaInfo.challenge(); // add Times
					// The coin reward is the level's EnergyCoin times ARENA_ENERGY_COST, so a
					// level value of 10 with a cost of 6 gives 60; experience below uses EnergyExp
					// the same way.
					arenaInfo.addNormalReward(player,
							TypeFactory.createChangeInfo(EDropType.Coin, -1, ((LevelDefData) LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel())).EnergyCoin * ConstantDefData.ARENA_ENERGY_COST, 1)); // 获得金币
					arenaInfo.addNormalReward(player,
							TypeFactory.createChangeInfo(EDropType.Exp, -1, ((LevelDefData) LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel())).EnergyExp * ConstantDefData.ARENA_ENERGY_COST, 1)); // 经验
					// Only the first round gets the client's BattleEnd; later rounds pass null.
					arenaEndReturn.addBattleEndReturn(BattleUtil.battleEnd(arenaInfo.getBattleInfo(), (time > 0) ? null : battleEnd));
					long loseRoleId;
					long winRoleId;
					// A star level above 0 counts as the player's win, which decides the
					// popularity reward and the winner and loser ids for mail and the event.
					if (arenaInfo.getBattleInfo().getStarLevel() > 0) {
						arenaInfo.addBoxDroupInfo(new DropGroup(player, ConstantDefData.ARENA_REWARD_DROPGROUP, false, EPlayType.ArenaChapter));
						arenaInfo.addNormalReward(player, TypeFactory.createChangeInfo(EDropType.Popular, -1, ConstantDefData.ARENA_POPULAR_REWARD_WINE, 1)); // 战胜后，获得人气
						loseRoleId = arenaInfo.getBattleInfo().getRedSide().getGamePlayer().joinGameRoleId;
						winRoleId = player.getJoinGameRoleId();
					} else {

						arenaInfo.addNormalReward(player, TypeFactory.createChangeInfo(EDropType.Popular, -1, ConstantDefData.ARENA_POPULAR_REWARD_LOSE, 1)); // 战败后，获得人气
						loseRoleId = player.getJoinGameRoleId();
						winRoleId = arenaInfo.getBattleInfo().getRedSide().getGamePlayer().joinGameRoleId;
					}
					// Guide robots skip the rank lookup, mail, PvP event and log.
					if (!arenaInfo.getBattleInfo().getRedSide().getGamePlayer().isGuideRoBot()) {
						// Stays -1 if the rank lookup throws, and the log is still written with
						// it.
						int blueBefore = -1;
						int redBefore = -1;
						try {
							blueBefore = ERankingType.Arena.getRankManager().getRankInfo(arenaInfo.getBattleInfo().getBlueSide().getPlayerId()).getBean().getComparableValue();
							redBefore = ERankingType.Arena.getRankManager().getRankInfo(arenaInfo.getBattleInfo().getRedSide().getGamePlayer().joinGameRoleId).getBean().getComparableValue();
						} catch (Exception e) {
							logger.error("竞技场日志记录出现异常:", e);
						}
						sendMail(player, winRoleId, loseRoleId);
						player.globalListenerContext.notifyEvent(new PvpFinishEvent(1011, loseRoleId, winRoleId, player));
						try {
							ArenaBean arenaLogBean = new ArenaBean(player.joinGameRoleId, blueBefore, redBefore, EEnergyChangePath.ArenaChapter.getPlayType(), arenaInfo.getBattleInfo());
							LogUtil.addLog(ELogType.Arena, arenaLogBean);	
						} catch (Exception e) {
							logger.error("竞技场日志记录出现异常:", e);
						}
					}
				}
			}
			// Relies on an earlier arenaBegain: with arenaInfo null this line throws, the catch
			// below logs it and no reply is sent.
			if (arenaInfo.getTimes() > 0) {
				resultCode = ErrorCodeDefData.SUCCESS;
				arenaInfo.rewardDrop();
				arenaInfo.addDropMsg(player, arenaEndReturn);
			}
			arenaEndReturn.setReturnCode(resultCode);
			IMessage repMessage = null;
			// Sweeps reply on their own command id.
			if (arenaInfo.isSweep()) {
				repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN.getId(), arenaEndReturn.build(), player);
			} else {
				repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_END_RETURN.getId(), arenaEndReturn.build(), player);
			}
			MessageHelper.sendMessage(player.session, repMessage);
			// Task progress counts the rounds that actually ran.
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.Pvp, arenaInfo.getTimes())); // 竞技场（即小pvp）
			arenaInfo.release();
			// Cleared so the next arenaEnd needs a new arenaBegain.
			arenaInfo = null;
		} catch (Exception e) {
			logger.error("竞技场挑战出现异常", e);
		}
	}

	/**
	 * If the attacker lost, the winner gets mail 1 naming the loser. If the attacker won, the
	 * loser gets mail 2 with the winner's rank value when that value exceeds the loser's,
	 * otherwise mail 3. Ids of 0 or below get no mail, and any exception only gets logged.
	 */
	private void sendMail(GamePlayer attack, long winRoleId, long loseRoleId) {
		try {
			GamePlayer winPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(winRoleId, RoleModular.class, RoleMailModular.class);
			GamePlayer losePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(loseRoleId, RoleModular.class, RoleMailModular.class);
			int winRankValue = ERankingType.Arena.getRankManager().getRankInfo(winRoleId).getBean().getComparableValue();
			int loseRankValue = ERankingType.Arena.getRankManager().getRankInfo(loseRoleId).getBean().getComparableValue();
			if (attack.joinGameRoleId == loseRoleId) {
				if (winRoleId > 0) { // 不是机器人
					winPlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(1).receiverId(winRoleId).addParams(losePlayer.roleModular.getRoleName()));
				}
			} else {
				if (loseRoleId > 0) { // 不是机器人
					if (winRankValue > loseRankValue) { // 掉名次
						losePlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(2).receiverId(loseRoleId).addParams(winPlayer.roleModular.getRoleName()).addParams(winRankValue + ""));
					} else { // 不掉名次
						losePlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(3).receiverId(loseRoleId).addParams(winPlayer.roleModular.getRoleName()));
					}
				}
			}
		} catch (Exception e) {
			logger.error("竞技场邮件发送失败：", e);
		}
	}

	/**
	 * The opponent must be in arenaMap. A player whose rank index is above 20 may not pick entries
	 * valued 10 or below: at rank 25, choosing rank 7 returns ARENA_ERROR_CAN_NOT_CHALLENGE.
	 * Otherwise the energy check decides.
	 */
	private int canChallenge(GamePlayer red, FinanceBalanceInfo energyBalanceInfo) {
		if (!arenaMap.containsKey(red.joinGameRoleId)) {
			return ErrorCodeDefData.ARENA_ERROR_NOT_IN_LIST;
		}
		if (getRank(player) > 20) {
			if (arenaMap.get(red.joinGameRoleId).getBean().getComparableValue() <= 10) {
				return ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE;
			}
		}
		return BalanceModular.checkCondition(player, energyBalanceInfo); // 免费使用，也要检查 精力
	}

	/**
	 * Ranks up to 8 use the top list alone. Otherwise it adds opponents at rank minus gap times i
	 * for i from 9 down to 1, skipping non-positive indexes: rank 50 with gap 5 gives 5, 10, up to
	 * 45. Then it adds the robot, the player at virtualRank and two opponents at virtualRank plus
	 * one and two gaps. Entries already present are not replaced. The insertion order is kept and
	 * becomes the order sent to the client.
	 */
	private Map<Long, AscRankInfo> getArenaRankMap() {
		Map<Long, AscRankInfo> map = getPvpRankMapTopTen();
		int rank = getRank(player);
		int virtualRank = rank;
		// Here the top list already runs to rank + 2, so it holds the player and two below: rank 5
		// gives ranks 1 to 7.
		if (rank <= 8) {
			arenaMap = map;
			return map;
		}
		AscRankInfo pvpRank = null;
		for (int i = 9; i > 0; --i) {
			int rankIndex = rank - RankGapDefDataManager.getInstance().getRankGap(rank) * i;
			if (rankIndex > 0) {
				Long roleId = player.rankModular.getRoleIdByIndex(rankIndex, ERankingType.Arena);
				if (roleId != null) {
					pvpRank = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get(roleId);
					if ((pvpRank != null) && (!map.containsKey(Long.valueOf(pvpRank.getBean().getRoleId())))) {
						map.put(Long.valueOf(pvpRank.getBean().getRoleId()), pvpRank);
					}
				}
			}
		}
		if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.ArenaChallenge) <= 0) { // 新手 免费假的
			// The robot takes the player's negated id and current rank, and the player shifts one
			// place down in the list.
			AscRankInfo robotRankInfo = new AscRankInfo(new RankInfoBean(-player.joinGameRoleId, rank));
			map.put(-player.joinGameRoleId, robotRankInfo);
			virtualRank += 1;
		}
		if (!map.containsKey(this.player.getJoinGameRoleId())) {
			AscRankInfo playerRankInfo = new AscRankInfo(new RankInfoBean(this.player.joinGameRoleId, virtualRank));
			map.put(this.player.joinGameRoleId, playerRankInfo);
		}
		for (int i = 1; i <= 2; ++i) {
			int rankIndex = virtualRank + RankGapDefDataManager.getInstance().getRankGap(virtualRank) * i;
			Long roleId = player.rankModular.getRoleIdByIndex(rankIndex, ERankingType.Arena);
			if (roleId != null) {
				pvpRank = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get(roleId);
				if ((pvpRank != null) && (!map.containsKey(Long.valueOf(pvpRank.getBean().getRoleId())))) {
					map.put(Long.valueOf(pvpRank.getBean().getRoleId()), pvpRank);
				}
			}
		}
		arenaMap = map;
		return map;
	}

	/**
	 * Walks rank indexes from 1 until it holds min(10, own rank + 2) entries: rank 3 gives 5, rank
	 * 40 gives 10. Empty indexes don't count, so the walk goes further, but it stops at index 20
	 * with an error log and returns what it has.
	 */
	private Map<Long, AscRankInfo> getPvpRankMapTopTen() {
		Map<Long, AscRankInfo> map = new LinkedHashMap<>();
		int rank = 0;
		do {
			rank++;
			if (rank > 20) {
				logger.error("牛逼的策划数据出错了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!getPvpRankMapTopTen()");
				return map;
			}
			Long roleId = player.rankModular.getRoleIdByIndex(rank, ERankingType.Arena);
			if (roleId != null) {
				AscRankInfo pvpRank = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get(roleId);
				if (pvpRank != null) {
					map.put(Long.valueOf(pvpRank.getBean().getRoleId()), pvpRank);
				}
			}
		} while (map.size() < Math.min(10, getRank(player) + 2));
		return map;
	}

	/**
	 * Rank index in the arena ranking, read through the given player's rankModular.
	 */
	private int getRank(GamePlayer player) {
		return player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Arena);
	}

	public void sendArenaListInfo() { // --> Message
		S2C_Protocol.ArenaListReturn.Builder arenaListReturn = S2C_Protocol.ArenaListReturn.newBuilder();
		arenaListReturn.setResultCode(ErrorCodeDefData.SUCCESS);
		// One entry's failure is logged and skipped; the rest of the list is still sent.
		for (AscRankInfo data : getArenaRankMap().values()) {
			try {
				// The rank shown is the map entry's value, so the robot shows the player's real
				// rank and the player shows virtualRank.
				arenaListReturn.addArenaRoleInfoList(getArenaRoleInfo((GamePlayer) ApplicationContext.playerContext.searchPlayer(data.getBean().getRoleId()), data.getComparableValue()));
			} catch (Exception e) {
				logger.error("发送竞技场列表出现异常：", e);
			}
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_LIST_RETURN.getId(), arenaListReturn.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * Reads name, power, occupation, mount and the main card's ref id, quality and fashion from
	 * the given player, not the field.
	 */
	public S2C_Protocol.ArenaRoleInfo.Builder getArenaRoleInfo(GamePlayer player, int rank) { // --> Message::ArenaRoleInfo
		S2C_Protocol.ArenaRoleInfo.Builder arenaRoleInfo = S2C_Protocol.ArenaRoleInfo.newBuilder();
		arenaRoleInfo.setGuId(player.joinGameRoleId);
		arenaRoleInfo.setRankIndex(rank);
		arenaRoleInfo.setName(player.roleModular.getRoleName());
		arenaRoleInfo.setRefId(player.cardModular.getMainCard().getBean().getCardRefId());
		arenaRoleInfo.setBattleScroe(player.roleModular.getFightNum());
		arenaRoleInfo.setQuality(player.cardModular.getMainCard().getBean().getQuality());
		arenaRoleInfo.setOccupation(player.roleModular.getOccupation());
		arenaRoleInfo.setRideArtifactRefId(player.artifactModular.getRideArtifactRefId()); // 在竞技场上显示玩家骑乘的坐骑
		Fashion mainCardFashion = player.fashionModular.getFashionByCardId(player.cardModular.getMainCard().getBean().getPKId());
		int mainCardFashionRefId = mainCardFashion == null ? -1 : mainCardFashion.getBean().getFashionRefId();
		arenaRoleInfo.setFashionRefId(mainCardFashionRefId); // 主将所穿的时装，没穿时装为-1
		return arenaRoleInfo;
	}
}
