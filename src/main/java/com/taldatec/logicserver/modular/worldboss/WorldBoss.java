/*
 * Wraps a WorldBossBean holding the boss level, killer and lucky ids, last reset time, and
 * protobuf bytes for the boss lineup and reward history. The no-arg constructor, reset and levelUp
 * each draw a fresh pk id, set the level, clear the ids and then send a log record. parse fills a
 * WorldBossInfo from the stored bytes, and build writes that info back into the bean.
 */
package com.taldatec.logicserver.modular.worldboss;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.worldboss.WorldbossBean;
import com.taldatec.dao.sql.logic.worldboss.WorldBossBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.worldbossdef.WorldBossDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.serverplayer.ServerPlayerModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.DateUtils;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.Blob;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldBoss extends BasePojo<WorldBossBean> {
	/**
	 * Fetched from the Spring context when the object is constructed, so every instance, including
	 * bean-loaded ones, needs that context ready; it supplies the incrementing pk ids.
	 */
	private ServerPlayerModular serverPlayerModular = SpringContextHolder.getContext()
			.getBean("serverPlayerModular", ServerPlayerModular.class);
	private final static Logger logger = LoggerFactory.getLogger(WorldBoss.class);
	/**
	 * Per-round id sent with each log record; it is not stored in the bean, so it stays 0 after
	 * the bean-loading constructor until reset or levelUp assigns one.
	 */
	private long worldBossPkId;

	public WorldBoss() {
		super(new WorldBossBean());
		this.worldBossPkId = this.serverPlayerModular.getIncreaseWorldBossPkId();
		this.getBean().setBossLevel(WorldBossDefDataManager.getInstance().getMinLevel());
		// -1 marks that there is no killer yet; dead() tests this sentinel, and the lucky id uses
		// the same value.
		this.getBean().setKillerId(-1);
		this.getBean().setLuckerId(-1);
		this.getBean().setLastResetTime(DateUtils.getHHMM2Today(ConstantDefData.WORLD_BOSS_OPEN_TIME[0], 0));
		// New instances are marked ADD, while reset, levelUp and build mark UPDATE.
		this.getBean().setOperatorType(OperateType.ADD);

		//向log服创建时打印日志
		try {
			// Log failures are caught and logged, so construction still completes.
			WorldbossBean log = new WorldbossBean(getBean().getBossLevel(), getBean().getKillerId(), worldBossPkId);
			LogUtil.addLog(ELogType.Worldboss, log);
		} catch (Exception e) {
			logger.error("记录世界boss错误", e);
		}
	}

	public WorldBoss(WorldBossBean worldBossBean) {
		super(worldBossBean);
	}

	/**
	 * Returns the boss to the minimum level and, unlike levelUp, also clears the reward history.
	 */
	public WorldBoss reset() {
		this.worldBossPkId = this.serverPlayerModular.getIncreaseWorldBossPkId();
		this.getBean().setBossLevel(WorldBossDefDataManager.getInstance().getMinLevel());
		this.getBean().setKillerId(-1);
		this.getBean().setLuckerId(-1);
		this.getBean().setBossInfo(null);
		this.getBean().setRewardHistory(null);
		this.getBean().setLastResetTime(DateUtils.getHHMM2Today(ConstantDefData.WORLD_BOSS_OPEN_TIME[0], 0));
		this.getBean().setOperatorType(OperateType.UPDATE);

		//向log服创建时打印日志
		try {
			WorldbossBean log = new WorldbossBean(getBean().getBossLevel(), getBean().getKillerId(), worldBossPkId);
			LogUtil.addLog(ELogType.Worldboss, log);
		} catch (Exception e) {
			logger.error("记录世界boss错误", e);
		}
		return this;
	}

	public WorldBoss levelUp() {
		this.worldBossPkId = this.serverPlayerModular.getIncreaseWorldBossPkId();
		// WorldBossDefDataManager derives the next level from the current one; the reward history
		// is kept across level changes.
		this.getBean().setBossLevel(WorldBossDefDataManager.getInstance().getNextLevel(getBean().getBossLevel()));
		this.getBean().setKillerId(-1);
		this.getBean().setLuckerId(-1);
		this.getBean().setBossInfo(null);
		this.getBean().setOperatorType(OperateType.UPDATE);

		/************杀任意龙，用于切换boss等级时***************/
		List<BasePlayer> onlinePlayers = ApplicationContext.playerContext.getAllOnlinePlayers();
		for (BasePlayer basePlayer : onlinePlayers) {
			// The cast requires every online player to be a GamePlayer; any other type throws
			// ClassCastException, and the log record below is then skipped.
			GamePlayer gamePlayer = (GamePlayer) basePlayer;
			gamePlayer.selfListenerContext.notifyEvent(
					new UpdateTaskEvent(1006,
							ETaskAchieveType.KillDragon, 0));
		}
		//向log服创建时打印日志
		try {
			WorldbossBean log = new WorldbossBean(getBean().getBossLevel(), getBean().getKillerId(), worldBossPkId);
			LogUtil.addLog(ELogType.Worldboss, log);
		} catch (Exception e) {
			logger.error("记录世界boss错误", e);
		}
		return this;
	}

	/**
	 * True once a killer id other than -1 has been recorded.
	 */
	public boolean dead() {
		return this.getBean().getKillerId() != -1;
	}

	/**
	 * Appends to the info's existing reward list, so parsing twice into the same info duplicates
	 * entries.
	 */
	public void parse(WorldBossInfo worldBossInfo) {
		this.parseBossInfo(worldBossInfo.getBossInfo());
		this.parseRewardHistory(worldBossInfo);
	}

	public void build(WorldBossInfo worldBossInfo) {
		this.buildBossInfo(worldBossInfo.getBossInfo());
		this.buildRewardHistory(worldBossInfo);
		// Set to UPDATE even when serialization failed and was only logged.
		this.getBean().setOperatorType(OperateType.UPDATE);
	}

	private void parseBossInfo(Robot bossInfo) {
		try {
			if (this.getBean().getBossInfo() != null) {
				// Null stored bytes leave the robot's cards untouched; a corrupt blob is logged
				// and ignored.
				bossInfo.cardModular.parse(Blob.BattleArrayProto.parseFrom(this.getBean().getBossInfo()));
			}
		} catch (Exception e) {
			logger.error("世界boss进度相关数据解析错误", e);
		}
	}

	private void buildBossInfo(Robot bossInfo) {
		// A null robot keeps the stored lineup bytes unchanged.
		if (bossInfo != null) {
			try {
				this.getBean().setBossInfo(bossInfo.cardModular.build().toByteArray());
			} catch (Exception e) {
				logger.error("世界boss属性保存异常", e);
			}
		}
	}

	private void parseRewardHistory(WorldBossInfo worldBossInfo) {
		try {
			// Entries parsed before a failure stay in the list.
			if (this.getBean().getRewardHistory() != null) {
				for (Blob.WorldBossRewardHistoryProto in : Blob.WorldBossRewardHistoryListProto
						.parseFrom(this.getBean().getRewardHistory()).getWorldBossRewardHistorysList()) {
					worldBossInfo.getRewardHistory().add(new WorldBossRewardHistory(in));
				}
			}
		} catch (Exception e) {
			logger.error("世界boss奖励记录相关数据解析错误", e);
		}
	}

	private void buildRewardHistory(WorldBossInfo worldBossInfo) {
		// An empty list leaves the previously stored bytes in place, so only reset clears the
		// stored history.
		if (worldBossInfo.getRewardHistory().size() > 0) {
			try {
				Blob.WorldBossRewardHistoryListProto.Builder out = Blob.WorldBossRewardHistoryListProto.newBuilder();
				for (WorldBossRewardHistory data : worldBossInfo.getRewardHistory()) {
					out.addWorldBossRewardHistorys(data.build());
				}
				this.getBean().setRewardHistory(out.build().toByteArray());
			} catch (Exception e) {
				logger.error("世界boss奖励写入异常", e);
			}
		}
	}

	public int getLevel() {
		return this.getBean().getBossLevel();
	}

	public long getWorldBossPkId() {
		return worldBossPkId;
	}
}
