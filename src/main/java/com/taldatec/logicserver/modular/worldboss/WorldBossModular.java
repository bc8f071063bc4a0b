/*
 * Runs the single server-wide world boss: load() builds a WorldBossInfo from the stored bean, or
 * from a fresh WorldBoss, and save() persists it. tick() opens the fight only on Wednesday and
 * Friday within the configured hours, resets the boss when about a day has passed since the last
 * reset, and pushes state to every online player on each open and close edge. update() levels the
 * boss up 60 seconds after its death and broadcasts it to the boss scene. battleBegain records an
 * attack in worldBossInfo and battleEnd looks that record up by role id. The send methods build
 * protobuf replies from worldBossInfo and each player's roleBossModular.
 */
package com.taldatec.logicserver.modular.worldboss;

import com.taldatec.dao.sql.logic.worldboss.WorldBossBean;
import com.taldatec.dao.sql.logic.worldboss.WorldBossDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ENoticeType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.noticedef.NoticeDefDataManager;
import com.taldatec.data.worldbossdef.WorldBossDefData;
import com.taldatec.data.worldbossdef.WorldBossDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.exorcism.AttackType;
import com.taldatec.logicserver.modular.gang.chapter.GangChapterBattleHistory;
import com.taldatec.logicserver.modular.notice.NoticeModular;
import com.taldatec.logicserver.modular.scene.SceneModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldBossModular extends GlobalModular implements IWorldBossModular {
	protected static final Logger logger = LoggerFactory.getLogger(WorldBossModular.class);
	/**
	 * Singleton provider; load() reads the stored boss bean from it and save() writes the current
	 * boss back.
	 */
	private WorldBossDataProvider worldBossDataProvider = WorldBossDataProvider.getInstance();
	/**
	 * Replaced by a new wrapper on reset, level-up and the GM level change rather than changed
	 * here; until load() runs it is null, and then getCurWorldBossLevel returns 0 and
	 * getLastResetTime returns null.
	 */
	private WorldBossInfo worldBossInfo;
	/**
	 * Static, so it is shared by every instance; it holds what the previous tick saw, which lets
	 * tick act only on the edge where the window opens or closes.
	 */
	private static AtomicBoolean isOpen = new AtomicBoolean(false);
	
	/*---------------------------------------load start------------------------------------------*/
	
	@Override
	public int load() {
		WorldBossBean bean = worldBossDataProvider.getWorldBossBean();
		// A null bean means nothing is stored yet, so a default WorldBoss is used.
		if (bean == null) {
			worldBossInfo = new WorldBossInfo(new WorldBoss());
		} else {
			worldBossInfo = new WorldBossInfo(new WorldBoss(bean));
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
		
	}

	@Override
	public void registerListener() {
		
	}

	public void reset() {
		// The old wrapper is dropped along with whatever per-fight state it holds; only the reset
		// WorldBoss carries over.
		worldBossInfo = new WorldBossInfo(worldBossInfo.getWorldBoss().reset());
	}
	/*---------------------------------------load end------------------------------------------*/
	
	
	/*---------------------------------------tick start------------------------------------------*/
	@Override
	public void save() {
		// Only the WorldBoss is persisted; anything else held in worldBossInfo is not written
		// here.
		worldBossDataProvider.savePojo(worldBossInfo.getWorldBoss());
	}
	
	@Override
	public void update() {
		// Respawn fires once the boss has been dead for 60 000 ms: a boss that died at t is
		// levelled up on the first update at or after t + 60 000. Math.abs makes a death time
		// later than the clock count the same way.
		if (worldBossInfo != null && worldBossInfo.getWorldBoss().dead() 
				&& Math.abs(System.currentTimeMillis() - worldBossInfo.getDeadTime()) >= 60000L) {
			// The levelled-up boss goes into a new wrapper, and ReSpawn is then broadcast to
			// everyone in the world boss scene.
			worldBossInfo  = new WorldBossInfo(worldBossInfo.getWorldBoss().levelUp());
			SceneModular sceneModular = (SceneModular) SpringContextHolder.getBean("sceneModular");
			sceneModular.sendSceneMessage(ConstantDefData.WORLD_BOSS_SCENE_ID, 
					S2C_CommandEnum.S2C_WORLD_BOSS_INFO_RETURN, getWorldBossInfoMsg(WorldBossState.ReSpawn).build(), null);
		}
	}
	
	@Override
	public void gmChangeWorldBossLevel(int bossLevel) {
		// The GM path resets the boss first and then overwrites the level on its bean, so the boss
		// respawns at the requested level rather than levelling up.
		WorldBoss boss = worldBossInfo.getWorldBoss().reset();
		boss.getBean().setBossLevel(bossLevel);
		this.worldBossInfo = new WorldBossInfo(boss);
		SceneModular sceneModular = (SceneModular) SpringContextHolder.getBean("sceneModular");
		sceneModular.sendSceneMessage(ConstantDefData.WORLD_BOSS_SCENE_ID, 
				S2C_CommandEnum.S2C_WORLD_BOSS_INFO_RETURN, getWorldBossInfoMsg(WorldBossState.ReSpawn).build(), null);
	}
	
	@Override
	public void tick() {
		// 86 340 000 ms is 23 h 59 min, so on the opening edge the boss resets only if the last
		// reset is at least that old. The one-minute slack lets a reset made slightly later on an
		// earlier opening day still count. 86 400 000 ms is a full 24 h, and it applies while the
		// window stays open.
		if (attackTime()) {
			if (isOpen.get() == false) {
				if (System.currentTimeMillis() - getLastResetTime().getTime() >= 86340000L) {
					reset();
					NoticeModular noticeModular = SpringContextHolder.getBean("noticeModular", NoticeModular.class);
					// The opening bulletin is sent only when this opening also reset the boss.
					noticeModular.sendBulletinNotice(NoticeDefDataManager.getInstance().getNoticeInfo(ENoticeType.WorldBossOpen));
				}
				// Every online player gets fresh role info on the opening edge, whether or not a
				// reset happened.
				sendActivityNotice();
				isOpen.set(true);
			} else if (System.currentTimeMillis() - getLastResetTime().getTime() >= 86400000L) {
				// A reset during an open window sends no bulletin and no push.
				reset();
			}
		} else {
			// On the closing edge the flag is cleared before the push, so players receive isOver =
			// true.
			if (isOpen.get() == true) {
				isOpen.set(false);
				sendActivityNotice();
			}
		}
	}
	
	private void sendActivityNotice() {
		List<BasePlayer> allOnlinePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();
		for (BasePlayer basePlayer : allOnlinePlayerList) {
			this.sendRoleWorldBossInfo((GamePlayer) basePlayer);
		}
	}
	
	/**
	 * The window is Wednesday or Friday, with the hour from WORLD_BOSS_OPEN_TIME[0] to
	 * WORLD_BOSS_OPEN_TIME[1] - 1 inclusive. Calendar.getInstance() uses the server's default time
	 * zone. For example, if the pair were {20, 22}, 20:xx and 21:xx would be open and 22:00 would
	 * not.
	 */
	private static boolean attackTime() {
		Calendar curCalendar = Calendar.getInstance();
		if ((curCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY && curCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)
				|| curCalendar.get(Calendar.HOUR_OF_DAY) < ConstantDefData.WORLD_BOSS_OPEN_TIME[0] 
				|| curCalendar.get(Calendar.HOUR_OF_DAY) > (ConstantDefData.WORLD_BOSS_OPEN_TIME[1] - 1)) {
			return false;
		}
		return true;
	}
	
	public static boolean isOpen() {
		return isOpen.get();
	}

	/*---------------------------------------tick end------------------------------------------*/
	
	
	private long getRespawnTimer() {
		// This is the milliseconds left until respawn; a boss dead for 15 000 ms gives 45 000. It
		// returns -1 when the boss has no death time or the 60 s have passed.
		if (worldBossInfo.getDeadTime() > 0L && Math.abs(System.currentTimeMillis() - worldBossInfo.getDeadTime()) < 60000L) {
			return worldBossInfo.getDeadTime() + 60000L - System.currentTimeMillis();
		}
		return -1;
	}

	/*---------------------------------------battle start------------------------------------------*/
	
	public void battleBegain(GamePlayer player, C2S_Protocol.BattleBegain battleBegain) {
		// Taken before the checks and passed to attackBegain as the attack's start time.
		long begainTime = System.currentTimeMillis();
		S2C_Protocol.ArenaBegainReturn.Builder arenaBegainReturn = S2C_Protocol.ArenaBegainReturn.newBuilder();
		int checkResult = ErrorCodeDefData.SUCCESS;
		try {
			// When checkReset returns true no battle starts; the player just gets refreshed role
			// info, and the reply still carries SUCCESS with no battle data.
			if (!player.roleBossModular.checkReset(this.getLastResetTime())) {
				checkResult = worldBossInfo.checkBattleBegain(player);
				if (checkResult == ErrorCodeDefData.SUCCESS) {
					// The normal attack buff always goes on first, then the role's own buff if its
					// id is positive; battleEnd installs the same pair.
					player.cardModular.installBuff(-1L, AttackType.Normal.getBuffId());
					int buffId = player.roleBossModular.getBuffId();
					if (buffId > 0) {
						player.cardModular.installBuff(-1L, player.roleBossModular.getBuffId());
					}
					BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
					arenaBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, battleBegain.getBattleID(), worldBossInfo.getBossInfo()));
					// Called after the battle data is built; it stores the record that battleEnd
					// later looks up by role id.
					worldBossInfo.attackBegain(player, battleInfo, begainTime);
				}
			} else {
				this.sendRoleWorldBossInfo(player);
			}
		} catch (Exception e) {
			logger.error("世界boss开始挑战处理出现异常：", e);
		}
		// The reply is sent outside the try, so the client gets an answer even after an exception,
		// carrying whatever result code was set before it.
		arenaBegainReturn.setResultCode(checkResult);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_BEGAIN_RETURN.getId(), arenaBegainReturn.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	public void battleEnd(GamePlayer player, C2S_Protocol.BattleEnd battleEnd) {
		S2C_Protocol.ExorcismEndReturn.Builder gangChapterEndReturn = S2C_Protocol.ExorcismEndReturn.newBuilder();
		int checkResult = ErrorCodeDefData.SUCCESS;
		GangChapterBattleHistory gangChapterBattleHistory = null;
		try {
			// No stored record means this role never began an attack, so the reply carries
			// GANG_ERROR and no damage is applied.
			gangChapterBattleHistory = worldBossInfo.getAttackHistory().get(player.joinGameRoleId, -1L);
			if (gangChapterBattleHistory == null) {
				checkResult = ErrorCodeDefData.GANG_ERROR;
			} else {
				checkResult = worldBossInfo.checkBattleEnd(gangChapterBattleHistory);
			}
			gangChapterEndReturn.setReturnCode(checkResult);
			if (checkResult == ErrorCodeDefData.SUCCESS) {
				player.cardModular.installBuff(-1L, AttackType.Normal.getBuffId());
				int buffId = player.roleBossModular.getBuffId();
				if (buffId > 0) {
					player.cardModular.installBuff(-1L, player.roleBossModular.getBuffId());
				}
				// attackend fills the reply; if this hit killed the boss, Die is broadcast to the
				// whole scene, and update() later starts the 60 s respawn.
				worldBossInfo.attackend(player, battleEnd, gangChapterEndReturn);
				if (worldBossInfo.getWorldBoss().dead()) {
					SceneModular sceneModular = (SceneModular) SpringContextHolder.getBean("sceneModular");
					sceneModular.sendSceneMessage(ConstantDefData.WORLD_BOSS_SCENE_ID, 
							S2C_CommandEnum.S2C_WORLD_BOSS_INFO_RETURN, getWorldBossInfoMsg(WorldBossState.Die).build(), null);
				}
			}
			// Sent inside the try, so an exception here means the client gets no end reply, unlike
			// battleBegain.
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_END_RETURN.getId(), gangChapterEndReturn.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		} catch (Exception e) {
			logger.error("世界boss结束挑战处理出现异常：", e);
		}
	}
	/*---------------------------------------battle end------------------------------------------*/
	
	
	/*---------------------------------------send msg start------------------------------------------*/
	
	@Override
	public void sendRoleWorldBossInfo(GamePlayer player) {
		try {
			// The role's reset state is refreshed only while the window is open; a failure is
			// logged and the info is still sent.
			if (isOpen()) {
				player.roleBossModular.checkReset(getLastResetTime());
			}
		} catch (Exception e) {
			logger.error("世界boss更新推送出现异常：", e);
		}
		sendRoleWorldBossInfo(player, null);
	}
	
	/**
	 * A null state makes the boss state follow the boss's dead flag (see getWorldBossInfoMsg).
	 */
	public void sendRoleWorldBossInfo(GamePlayer player, WorldBossState state) {
		S2C_Protocol.RoleWorldBossInfo.Builder roleWorldBossInfo = S2C_Protocol.RoleWorldBossInfo.newBuilder();
		roleWorldBossInfo.setShcool(player.roleBossModular.getAttackChoose());
		// Outside the respawn window this sends -1.
		roleWorldBossInfo.setRespawnTimer((int) this.getRespawnTimer());
		roleWorldBossInfo.setIsOver(!isOpen.get());
		roleWorldBossInfo.setLeftTimeInfo(getWorldBossFreeInfoMsg(player));
		roleWorldBossInfo.setBossInfo(getWorldBossInfoMsg(state));
		roleWorldBossInfo.setMaxDamage(player.roleBossModular.getMaxDamage());
		roleWorldBossInfo.setLongHun(player.roleBossModular.getRoleLongHun());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_ROLE_INFO_RETURN.getId(), roleWorldBossInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	public void sendWorldBossInfo(GamePlayer player, WorldBossState state) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_INFO_RETURN.getId(), getWorldBossInfoMsg(state).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	@Override
	public void sendWorldBossFreeInfoMsg(GamePlayer player) {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_FREE_BATTLE_INFO.getId(), getWorldBossFreeInfoMsg(player).build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	public void sendWorldBossBattleHistoryMsg(GamePlayer player) {
		S2C_Protocol.GangLevelBattleHistory.Builder gangLevelBattleHistory = S2C_Protocol.GangLevelBattleHistory.newBuilder();
		// Each entry is flagged as killer when its role id equals the bean's killerId.
		List<GangChapterBattleHistory> shortedAttackHistory = worldBossInfo.getShortedAttackHistory();
		for (GangChapterBattleHistory gangChapterBattleHistory : shortedAttackHistory) {
			gangLevelBattleHistory.addBattleHistory(getWorldBossBattleHistory(gangChapterBattleHistory, worldBossInfo.getWorldBoss().getBean().getKillerId()));
		}
		gangLevelBattleHistory.setSize(shortedAttackHistory.size());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_BATTLE_HISTORY.getId(), gangLevelBattleHistory.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	/**
	 * Returns null for a null record; otherwise it copies the history fields into a client
	 * message.
	 */
	public static S2C_Protocol.ExorcismHistory.Builder getWorldBossBattleHistory(GangChapterBattleHistory gangChapterBattleHistory, long killerId) {
		if (null == gangChapterBattleHistory) {
			return null;
		}
		S2C_Protocol.ExorcismHistory.Builder exorcismHistoryMsg = S2C_Protocol.ExorcismHistory.newBuilder();
		exorcismHistoryMsg.setTime(gangChapterBattleHistory.getTime());
		exorcismHistoryMsg.setName(gangChapterBattleHistory.getRoleName());
		exorcismHistoryMsg.setDamage(gangChapterBattleHistory.getDamage());
		exorcismHistoryMsg.setQualityType(gangChapterBattleHistory.getQualityType());
		exorcismHistoryMsg.setIsKiller(killerId == gangChapterBattleHistory.getRoleId());
		exorcismHistoryMsg.setRoleId(gangChapterBattleHistory.getRoleId());
		return exorcismHistoryMsg;
	}

	public void sendWorldBossRewardHistoryMsg(GamePlayer player) {
		S2C_Protocol.AllWorldBossRewardInfo.Builder allWorldBossRewardInfo = S2C_Protocol.AllWorldBossRewardInfo.newBuilder();
		for (WorldBossRewardHistory worldBossRewardHistory : worldBossInfo.getRewardHistory()) {
			allWorldBossRewardInfo.addWorldBossRewardList(getWorldBossRewardHistory(worldBossRewardHistory));
		}
		allWorldBossRewardInfo.setSize(worldBossInfo.getRewardHistory().size());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WORLD_BOSS_REWARD_HISTORY.getId(), allWorldBossRewardInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	/**
	 * Reward entries reuse the battle history message with damage fixed at 0, and isKiller is true
	 * only for RewardType.Kill. The boss ref id is looked up from the level stored in the record,
	 * not the current level.
	 */
	public static S2C_Protocol.WorldBossRewardInfo.Builder getWorldBossRewardHistory(WorldBossRewardHistory worldBossRewardHistory) {
		if (null == worldBossRewardHistory) {
			return null;
		}
		S2C_Protocol.WorldBossRewardInfo.Builder worldBossRewardInfo = S2C_Protocol.WorldBossRewardInfo.newBuilder();
		S2C_Protocol.ExorcismHistory.Builder exorcismHistoryMsg = S2C_Protocol.ExorcismHistory.newBuilder();
		exorcismHistoryMsg.setTime(worldBossRewardHistory.getTime());
		exorcismHistoryMsg.setName(worldBossRewardHistory.getRoleName());
		exorcismHistoryMsg.setDamage(0);
		exorcismHistoryMsg.setQualityType(worldBossRewardHistory.getQualityType());
		exorcismHistoryMsg.setIsKiller(worldBossRewardHistory.getRewardType() == RewardType.Kill);
		exorcismHistoryMsg.setRoleId(worldBossRewardHistory.getRoleId());
		worldBossRewardInfo.setOwnerInfo(exorcismHistoryMsg);
		worldBossRewardInfo.setBossLevel(worldBossRewardHistory.getBossLevel());
		worldBossRewardInfo.setBossRefId(WorldBossDefDataManager.getInstance().getWorldBossDefData(worldBossRewardHistory.getBossLevel()).EntityID);
		for (ChangeInfo rewardInfo : worldBossRewardHistory.getRewardGoodsList()) {
			// Every goods entry of every ChangeInfo is appended to one flat list.
			worldBossRewardInfo.addAllRewardInfo(rewardInfo.getGoodInfoMsgList());
		}
		return worldBossRewardInfo;
	}
	
	/**
	 * Reports the role's remaining battle count and the timer for its next free battle.
	 */
	private S2C_Protocol.GangChapterLeftTimeInfo.Builder getWorldBossFreeInfoMsg(GamePlayer player) {
		S2C_Protocol.GangChapterLeftTimeInfo.Builder gangChapterLeftTimeInfo = S2C_Protocol.GangChapterLeftTimeInfo.newBuilder();
		gangChapterLeftTimeInfo.setLeftTimes(player.roleBossModular.getBattleTimes());
		gangChapterLeftTimeInfo.setRecoveryTimer(player.roleBossModular.getFreeBattleTimer());
		return gangChapterLeftTimeInfo;
	}
	
	private S2C_Protocol.WorldBossInfo.Builder getWorldBossInfoMsg(WorldBossState state) {
		S2C_Protocol.WorldBossInfo.Builder worldBossInfoMsg = S2C_Protocol.WorldBossInfo.newBuilder();
		// The definition row is chosen by the current boss level and supplies the entity id the
		// client shows.
		WorldBossDefData data = WorldBossDefDataManager.getInstance().getWorldBossDefData(worldBossInfo.getWorldBoss().getLevel());
		worldBossInfoMsg.setBossID(data.EntityID);
		worldBossInfoMsg.setLevel(worldBossInfo.getWorldBoss().getLevel());
		worldBossInfoMsg.setCurHP(worldBossInfo.getCurHp());
		worldBossInfoMsg.setMaxHP(worldBossInfo.getMaxHp());
		// An explicit state wins; otherwise it is Die or Normal from the dead flag, so ReSpawn is
		// sent only when a caller passes it.
		worldBossInfoMsg.setBossState(state != null ? state.getValue() : (worldBossInfo.getWorldBoss().dead() ? WorldBossState.Die.getValue() : WorldBossState.Normal.getValue()));
		return worldBossInfoMsg;
	}
	/*---------------------------------------send msg end------------------------------------------*/

	
	@Override
	public int getCurWorldBossLevel() {
		return this.worldBossInfo == null ? 0 : worldBossInfo.getWorldBoss().getLevel();
	}
	
	@Override
	public Date getLastResetTime() {
		return this.worldBossInfo == null ? null : worldBossInfo.getWorldBoss().getBean().getLastResetTime();
	}
	
	/**
	 * getValue() is the number written into the client's bossState field.
	 */
	private enum WorldBossState {
		Die(1),
		ReSpawn(2),
		Normal(3),
		;
		private final int value;

		WorldBossState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
