/*
 * Tracks which feature modules a player has unlocked. computeOpenControl walks every open-control
 * definition and marks a refId open when its level and chapter conditions, or a type-specific
 * extra check, pass. checkOpenControlChange runs this on events 1000, 1001 and 1007 and on joining
 * the game, and pushes the full unlocked set and raises events only when something new unlocks.
 * The set lives only in memory; load and save do nothing, so the set starts empty and is filled by
 * computeOpenControl.
 */
package com.taldatec.logicserver.modular.opencontrol;

import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.opencontroldef.OpenControlDefData;
import com.taldatec.data.opencontroldef.OpenControlDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.GlobalEvent;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.DateUtils;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OpenControlModular extends ResidentModular implements IOpenControlModular {
	/** 已开启RefId */
	private Set<Integer> hasOpenRefId = new TreeSet<Integer>();

	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {

	}

	/**
	 * All three listeners only rerun checkOpenControlChange, so any of them can unlock several
	 * modules at once.
	 */
	@Override
	public void registerListener() {
		// 玩家升级
		eventRegister.registListener(new EventListener(1000) {

			@Override
			public void onEvent(Event event) {
				checkOpenControlChange();
			}
		});
		// 副本通关
		eventRegister.registListener(new EventListener(1001) {

			@Override
			public void onEvent(Event event) {
				checkOpenControlChange();
			}
		});

		// VIP 升级
		eventRegister.registListener(new EventListener(1007) {

			@Override
			public void onEvent(Event event) {
				checkOpenControlChange();
			}
		});

	}

	@Override
	public void onRoleJoinGame() {
		checkOpenControlChange();
		// This send is unconditional, so the client receives the unlocked set on join even when
		// nothing new opened. If something did open, the check above has already sent it once.
		sendOpenControl();
		// Global event 1005 is raised on every join, whether or not anything unlocked.
		player.globalListenerContext.notifyEvent(new GlobalEvent(1005, player));
	}

	/**
	 * 检测开放控制变更事件并给予推送
	 */
	private void checkOpenControlChange() {
		List<EOpenModularType> newOpenModularType = computeOpenControl();
		// The self event carries only the newly opened module types. The pushed message always
		// carries the whole set.
		if (newOpenModularType.size() > 0) {
			sendOpenControl();
			player.selfListenerContext.notifyEvent(new OpenModularEvent(1005, newOpenModularType));
			player.globalListenerContext.notifyEvent(new GlobalEvent(1005, player));
		}
	}

	/**
	 * 计算开放控制项并返回新开放项
	 * 
	 * @return
	 */
	private List<EOpenModularType> computeOpenControl() {
		List<EOpenModularType> newOpenRefIds = new ArrayList<EOpenModularType>();
		int curLevel = player.roleModular.getLevel();
		Map<Integer, OpenControlDefData> openControlDefDataMap = OpenControlDefDataManager.getInstance().getDataMap();
		for (Map.Entry<Integer, OpenControlDefData> entry : openControlDefDataMap.entrySet()) {

			int refId = entry.getKey();
			OpenControlDefData openControlDefData = entry.getValue();
			// Once a refId is in the set it is never rechecked, so within this set an unlock is
			// never revoked.
			if (hasOpenRefId.contains(refId)) {
				continue;
			}
			Map<Integer, Chapter> allChapters = player.chapterModular.getAllChapters();
			// A definition opens when the level reaches its Level and either ChapterID is 0 or
			// less (no chapter needed) or that chapter is in the player's chapters; extraCheck
			// alone can also open it. Example: Level 10, ChapterID 0, player level 12 opens. With
			// ChapterID 3 and no chapter 3, it stays closed unless extraCheck passes.
			if ((curLevel >= openControlDefData.Level && (openControlDefData.ChapterID <= 0 || allChapters.containsKey(openControlDefData.ChapterID) ))
					|| extraCheck(openControlDefData.ModularType)) {
				hasOpenRefId.add(refId);
				newOpenRefIds.add(openControlDefData.ModularType);
			}

		}
		return newOpenRefIds;
	}

	/**
	 * 特殊检查的模块类型
	 * 
	 * @param type
	 * @return
	 */
	private boolean extraCheck(EOpenModularType type) {
		if (type != null) {
			// SecretExplore is checked against the configured server open time, or the current
			// time when that date cannot be obtained. Every other type uses the parameterless
			// check, and a null type never passes.
			switch (type) {
			case SecretExplore:
				Date opentime = DateUtils.getDate(DebugServer.OPEN_TIME);
				opentime = opentime == null ? new Date() : opentime;
				return type.extraCheck(opentime);
			default:
				return type.extraCheck();
			}
		}
		return false;
	}

	/**
	 * 根据refId判断功能是否开启
	 * 
	 * @param refId
	 * @return
	 */
	@Override
	public boolean isOpened(int refId) {
		// A refId with no definition counts as open, so unconfigured features are never gated. The
		// type overload inherits this rule through whatever refId its lookup returns.
		if (OpenControlDefDataManager.getInstance().getDefData(refId) == null) {
			return true;
		}
		return hasOpenRefId.contains(refId);
	}

	/**
	 * 根据模块类型判断功能是否开启
	 * 
	 * @param openType
	 * @return
	 */
	@Override
	public boolean isOpened(EOpenModularType openType) {
		int refId = OpenControlDefDataManager.getInstance().getOpenIdByModularType(openType);
		return isOpened(refId);
	}

	/**
	 * 获取已开启功能节点
	 * 
	 * @return
	 */
	@Override
	public Set<Integer> getHasOpenRefIds() {
		// This returns the live internal set, so a caller that changes it changes this player's
		// unlock state.
		return hasOpenRefId;
	}

	/**
	 * 发送已开启功能节点
	 */
	@Override
	public void sendOpenControl() {
		logger.info("!!!!hasOpen:" + hasOpenRefId);
		S2C_Protocol.OpenControlInfo.Builder openControlInfo = S2C_Protocol.OpenControlInfo.newBuilder();
		// The whole ascending set is sent each time, not just the latest additions.
		openControlInfo.addAllHasOpenRefId(hasOpenRefId);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OPEN_CONTROL_INFO.getId(), openControlInfo.build(),
				player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
}
