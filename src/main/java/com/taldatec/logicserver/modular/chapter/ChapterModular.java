/*
 * Keeps one role's per-level chapter records in a map keyed by chapter id, filled from
 * ChapterDataProvider in load and handed back in full to savePojos in save. Event listeners for
 * the daily reset, module opening, event 1000 and VIP change either adjust those records or push
 * them to the client. A challenge runs through challengeBegain, which stores the role's single
 * ChallengeInfo and may add a new record, then challengeFinish, which removes that info and keeps
 * or drops the record by star result. Client sync uses chapter info messages split into pages and
 * one activity-stage message built from game week, role level and challenge counts.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.chapter.ChapterDataProvider;
import com.taldatec.data.activitychallengedef.ActivityChallengeDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EActivityChapterStage;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.type.LegendChapter;
import com.taldatec.logicserver.modular.chapter.type.TowerChapter;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class ChapterModular extends TransientModular implements
        IChapterModular {

    /**
     * Shared provider used only in save; load fetches the same singleton directly.
     */
    private ChapterDataProvider chapterDataProvider = ChapterDataProvider
            .getInstance();

    /**
     * chapterId 章节id = LevelRefInfoID
     */
    private Map<Integer, Chapter> allChapters = new ConcurrentSkipListMap<Integer, Chapter>();

    /**
     * Clearing first means a repeated load replaces the map rather than merging into stale
     * records; a null or empty bean list still returns SUCCESS with an empty map.
     */
    @Override
    public int load() {
        allChapters.clear();

        List<ChapterBean> roleChapterBeanList = ChapterDataProvider.getInstance().getChapterBeanList(player.getJoinGameRoleId());
        if(null == roleChapterBeanList || roleChapterBeanList.size()<=0){
        	return ErrorCodeDefData.SUCCESS;
        }

        // Each bean is wrapped through TypeFactory; if two beans share a chapter id the later one
        // overwrites the earlier.
        for (ChapterBean chapterBean : roleChapterBeanList) {
            Chapter chapter = TypeFactory.createChapterData(chapterBean,
                    player);
            allChapters.put(chapterBean.getChapterId(), chapter);
        }

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Four listeners are registered: 1007 forwards the reset type, 1005 reacts to newly opened
     * modules, 1000 resends activity info, 1014 rebates used reset times after a VIP change.
     */
    @Override
    public void registerListener() {

        /**
		 * 玩家每天重置
		 */
		eventRegister.registListener(new EventListener(1007) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				reset(resetEvent.getResetType());
			}
		});

		/**
		 * 模块开启事件
		 */
		eventRegister.registListener(new EventListener(1005) {
			@Override
			public void onEvent(Event event) {
				OpenModularEvent openModularEvent = (OpenModularEvent) event;
				List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
				if (newOpens.contains(EOpenModularType.ActivityChapter)) { 
					sendActivityChapterInfo();
				}
			}
		});

		// No check here; sendActivityChapterInfo itself returns early when the activity chapter
		// module is not opened.
		eventRegister.registListener(new EventListener(1000) {
			@Override
			public void onEvent(Event event) {
				sendActivityChapterInfo();
			}
		});

		/**
		 * VIP变化时调整已用重置次数
		 */
		eventRegister.registListener(new EventListener(1014) {
			@Override
			public void onEvent(Event event) {
				// Reset allowance for the role's current VIP level.
				int curVipValue = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 0, player);
				// Allowance at the previous VIP level, evaluated at the current role level so only
				// the VIP change counts.
				int lastVipValue = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 0, player.roleVipModular.getLastVipLevel(), player.roleModular.getLevel());
				// Example: current 3, previous 1 gives 2; a chapter with 1 used reset becomes -1
				// and is clamped to 0. A zero or negative change leaves every count untouched and
				// sends nothing.
				int changeValue = curVipValue - lastVipValue;
				if (changeValue > 0) {
					for(Chapter chapter : allChapters.values()) {
						int resetTime = chapter.getBean().getResetTimes() - changeValue;
						resetTime = resetTime < 0 ? 0 : resetTime;
						chapter.getBean().setResetTimes(resetTime);
						// Marking UPDATE makes the next save persist the lowered count.
						chapter.getBean().setOperatorType(OperateType.UPDATE);
					}
					sendAllChapterInfo();
				}
			}
		});
    }

    @Override
    public void save() {
        chapterDataProvider.savePojos(allChapters.values());
    }

    /**
     * Order on login: full chapter list, then legend challenge times, then activity stages.
     */
    @Override
    public void onRoleJoinGame() {
    	//章节信息发送客户端
        sendAllChapterInfo();
        //发送圣域挑战次数
        LegendChapter.sendLegendChapterTimesSurplus(player);
        //通知活动章节更新
        sendActivityChapterInfo();
    }

    @Override
    public void reset(EResetType resetType) {
        // Only Daily is handled; any other reset type does nothing and sends nothing.
        switch (resetType) {
        case Daily:
        	for(Map.Entry<Integer, Chapter> entry : allChapters.entrySet()) {
        		Chapter chapter = entry.getValue();
        		// Each chapter decides for itself whether this reset type applies; those that do
        		// clear their state and their used reset count.
        		if (chapter.isReset(resetType)) {
        			chapter.reset();
        			chapter.resetResetTimes();
        		}
        	}
            //发送更新消息
            sendAllChapterInfo();
            //圣域挑战次数更新
            LegendChapter.sendLegendChapterTimesSurplus(player);
            //同步开始/结束活动章节
            sendActivityChapterInfo();
            break;
        default:
            break;
        }
    }

    /**
     * Replaces any record with the same id, marks it ADD and fires event 1001; any exception is
     * logged and null returned.
     */
    @Override
    @Deprecated
    public Chapter addChapter(ChapterBean chapterBean) {
        try {
            Chapter chapter = TypeFactory.createChapterData(chapterBean,
                    player);
            allChapters.put(chapterBean.getChapterId(), chapter);
            chapter.getBean().setOperatorType(OperateType.ADD);
            player.selfListenerContext.notifyEvent(new Event(1001));
            return chapter;
        } catch (Exception e) {
            logger.error("错误!!!", e);
        }
        return null;
    }

    @Override
    public Map<Integer, Chapter> getAllChapters() {
        return allChapters;
    }

    /**
     * Returns null for an id with no record.
     */
    @Override
    public Chapter getChapterById(int chapterId) {
        return allChapters.containsKey(chapterId) ? allChapters.get(chapterId)
                : null;
    }

    /**
     * Returns an error code; a chapter only enters the map after the checks pass.
     */
    @Override
    public int challengeBegain(int chapterId, BattleInfo battleInfo, int times, boolean isSweep) {
        // 创建挑战信息
        ChallengeInfo challengeInfo = new ChallengeInfo(chapterId, battleInfo, times, isSweep);

        // 每个角色只有一个挑战状态
        player.chapterInfoModular.getChallengeInfoMap().clear();
        // Clearing before the put leaves at most one ChallengeInfo per role, across all chapters.
        player.chapterInfoModular.getChallengeInfoMap().put(chapterId, challengeInfo);

        // 章节挑战
        Chapter chapter = getChapterById(chapterId);
        // A missing chapter gets a temporary zeroed record flagged dissociate, kept out of the map
        // so a failed check leaves no trace.
        if (chapter == null) {
            chapter = TypeFactory.createChapterData(new ChapterBean(player.getJoinGameRoleId(), chapterId, 0, (byte) 0), player);
            chapter.setDissociate(true);
        }
        // 扫荡需要三星
        if (isSweep && chapter.getBean().getStartLevel() < 3) {
            return ErrorCodeDefData.CHAPTER_ERROR_STAR_LEVEL_LESS_SWEEP;
        }
        // First check covers a single challenge before anything is stored.
        int canChallenge = chapter.canChallenge(player, 1);
        if (canChallenge != ErrorCodeDefData.SUCCESS) {
            return canChallenge;
        }

        // 挑战处理(开始挑战)
        if (getChapterById(chapterId) == null) {
            // Only a record that passed the checks is added, marked ADD for the next save.
            chapter.getBean().setOperatorType(OperateType.ADD);
            allChapters.put(chapterId, chapter);
        }
        // Each round re-checks with its index; the first failing check stops the loop but SUCCESS
        // is still returned. Example: times 3 and the second check fails, so begain runs once.
        for (int i = 1; i <= times; i++) {
            canChallenge = chapter.canChallenge(player, i);
            if (canChallenge == ErrorCodeDefData.SUCCESS) {
                chapter.begain(challengeInfo);
            } else {
                break;
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public Chapter challengeFinish(int chapterId, byte startLevel) {
        // 挑战信息缓存
        Map<Integer, ChallengeInfo> challengeInfoMap = player.chapterInfoModular.getChallengeInfoMap();
        ChallengeInfo challengeInfo = challengeInfoMap.get(chapterId);
        
        // The ChallengeInfo is removed whether or not finishing goes ahead, so a second finish
        // call finds none.
        Chapter chapter = allChapters.get(chapterId);
        challengeInfoMap.remove(chapterId);

        // A missing record is created and added before the info check, so even a call with no
        // stored info leaves it in the map.
        if (chapter == null) {
            chapter = TypeFactory.createChapterData(new ChapterBean(player.getJoinGameRoleId(), chapterId, 0, (byte) 0), player);
            chapter.getBean().setOperatorType(OperateType.ADD);
            allChapters.put(chapterId, chapter);
        }

        // Without stored info the chapter is returned without running finish.
        if (challengeInfo == null/*M:挑战信息被清除*/) {
            return chapter;
        } else if (chapter.getBean().getStartLevel() <= 0 && startLevel <= 0) {
            // With no stars before or now, the record is dropped from the map, yet finish below
            // still runs on the detached instance.
            allChapters.remove(chapterId);
        } else {
            // Any star result keeps the record and clears the dissociate flag set in
            // challengeBegain.
            chapter.setDissociate(false);
        }
        // 角色挑战状态
        chapter.finish(challengeInfo, startLevel);

        return chapter;
    }

    /**
     * Reads from the shared challenge map filled by challengeBegain; null when none is stored.
     */
    @Override
    public ChallengeInfo getChallengeInfo(int chapterId) {
        return (ChallengeInfo) player.chapterInfoModular.getChallengeInfoMap().get(chapterId);
    }

    public Chapter getChapter(int chapterId) {
        return getChapterById(chapterId);
    }

    /**
     * 章节奖励领取
     * 
     * @param chapterId 章节id
     */
    public int receiveChapterReward(int chapterId) {
        // Only existing records can be rewarded; the chapter itself returns the final code.
        Chapter chapter = allChapters.get(chapterId);
        if (chapter == null) {
            return ErrorCodeDefData.CHAPTER_ERROR;
        }
        // 领取逻辑
        return chapter.receiveChapterReward(player);
    }

    /**
     * 获取章节信息方法
     */
    public S2C_Protocol.ChapterInfo.Builder getChapterInfoMsg(Chapter chapter) {
        // Copies five bean fields; the star level comes from getStartLevel.
        S2C_Protocol.ChapterInfo.Builder chapterInfoMsg = S2C_Protocol.ChapterInfo.newBuilder();
        chapterInfoMsg.setLevelId(chapter.getBean().getChapterId());
        chapterInfoMsg.setStarLevel(chapter.getBean().getStartLevel());
        chapterInfoMsg.setChallengeTimes(chapter.getBean().getChallengeTimes());
        chapterInfoMsg.setIsAlreadyRewarded(chapter.getBean().getIsReward());
        chapterInfoMsg.setVipHasResetTimes(chapter.getBean().getResetTimes());
        return chapterInfoMsg;
    }

    /**
     * 发送所有章节信息
     */
    @Override
    public void sendAllChapterInfo() {
        // Snapshot of the values in ascending chapter id, since the skip-list map is sorted.
        List<Chapter> chapterList = new ArrayList<>(getAllChapters().values());
        // Example: 45 chapters with a page size of 20 gives round 2 and left 5, so three messages
        // of 20, 20 and 5; with no chapters nothing is sent.
        int round = chapterList.size() / ConstantDefData.PROTOCOL_MAX_LIST;
        int left = chapterList.size() % ConstantDefData.PROTOCOL_MAX_LIST;

        for (int r = 0; r < round; r++) {
            S2C_Protocol.RoleAllChapterInfo.Builder builder_info = S2C_Protocol.RoleAllChapterInfo.newBuilder();
            for (int i = 0; i < ConstantDefData.PROTOCOL_MAX_LIST; i++) {
                Chapter chapter = chapterList.get(r * ConstantDefData.PROTOCOL_MAX_LIST + i);
                if (chapter != null) {
                    builder_info.addAllChapterInfo(getChapterInfoMsg(chapter));
                }
            }
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_INFO.getId(),
                    builder_info.build(), player);
            MessageHelper.sendMessage(player.session, message);
        }

        if (left > 0) {
            S2C_Protocol.RoleAllChapterInfo.Builder builder_info = S2C_Protocol.RoleAllChapterInfo.newBuilder();
            for (int l = 0; l < left; l++) {
                Chapter chapter = chapterList.get(round * ConstantDefData.PROTOCOL_MAX_LIST + l);
                if (chapter != null) {
                    builder_info.addAllChapterInfo(getChapterInfoMsg(chapter));
                }
            }
            IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_INFO.getId(),
                    builder_info.build(), player);
            MessageHelper.sendMessage(player.session, message);
        }
    }

    /**
     * 发送单个章节更新
     * 
     * @param chapterId 章节ID
     */
    @Override
    public void sendChapterInfoUpdate(int chapterId) {
        // Sends nothing for an id without a record.
        S2C_Protocol.RoleAllChapterInfo.Builder builder_info = S2C_Protocol.RoleAllChapterInfo.newBuilder();

        Chapter chapter = getChapter(chapterId);
        if (chapter == null) {
            return;
        }
        builder_info.addAllChapterInfo(getChapterInfoMsg(chapter));
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_INFO.getId(),
                builder_info.build(), player);
        MessageHelper.sendMessage(player.session, message);
    }

    /**
     * 同步玩家活动章节数据给客户端
     */
    @Override
    public void sendActivityChapterInfo() {
    	// Nothing is sent while the activity chapter module is closed.
    	if (!player.openControlModular.isOpened(EOpenModularType.ActivityChapter)) {
    		return;
    	}
    	S2C_Protocol.ActivityChallengeInfo.Builder builder = S2C_Protocol.ActivityChallengeInfo.newBuilder();
		long curMills = System.currentTimeMillis();
		// GmPassDay used times shift the date forward by whole days of 86,400,000 ms before the
		// game week is computed.
		int gmPassDay = player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay);
		Date date = new Date(curMills + gmPassDay * 86400000L);
		// The week boundary follows HOUR_LIMIT and MINUTE_LIMIT rather than midnight.
		int curWeek= DateUtil.getGameWeek(date, ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
		int curLevel = player.roleModular.getLevel();
		// Stages are visited in ascending id because the pairs come in a TreeMap.
		TreeMap<Integer, List<Integer>> stageWeekPair = ActivityChallengeDefDataManager.getInstance().getStageWeekPair(); 
		for (Map.Entry<Integer, List<Integer>> entry : stageWeekPair.entrySet()) {
			int stageId = entry.getKey();
			List<Integer> openWeekList = entry.getValue();
			 StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageId);
			 S2C_Protocol.ActivityStage.Builder activityStageBuilder = S2C_Protocol.ActivityStage.newBuilder();
			 activityStageBuilder.setStageId(stageId);
			 // A stage not open this week is sent with only its id and WeekNoMatch, without level
			 // ids or count.
			 if (!openWeekList.contains(curWeek)) {
				 activityStageBuilder.setUnOpenType(EActivityChapterStage.WeekNoMatch.getValue());
				 builder.addActivityStage(activityStageBuilder);
				 continue;
			 }
			 int curStageChallengeTime = 0;
			 List<Integer> openLevelInfoIdList = new ArrayList<Integer>();
			 for (int levelIdRefId : stageDefData.Levels) {
				 LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(levelIdRefId);
				 // Level ids are listed only when the role level reaches MinLevel, but challenge
				 // times are summed over every level of the stage that has a record.
				 if (curLevel >= levelInfoDefData.MinLevel) {
					 openLevelInfoIdList.add(levelIdRefId);
				 }
				 if (allChapters.containsKey(levelIdRefId)) {
					 curStageChallengeTime += allChapters.get(levelIdRefId).getBean().getChallengeTimes();
				 }
			 }
			 activityStageBuilder.addAllLevelIds(openLevelInfoIdList);
			 activityStageBuilder.setCurTime(curStageChallengeTime);
			 // With no reachable level the stage is marked LevelNoMatch, still carrying the empty
			 // list and the count.
			 if (openLevelInfoIdList.size() == 0) {
				 activityStageBuilder.setUnOpenType(EActivityChapterStage.LevelNoMatch.getValue());
				 builder.addActivityStage(activityStageBuilder);
				 continue;
			 }
			 activityStageBuilder.setUnOpenType(EActivityChapterStage.Open.getValue());
			 builder.addActivityStage(activityStageBuilder);  
		}
		// All stages go to the client in one message.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_CHALLENGE_INFO.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

    @Override
	public void gmSendUpdate() {
		sendActivityChapterInfo();
	}

	/**
	 * Builds a new map of records whose stage type and level difficulty both match; the stored map
	 * is not changed.
	 */
	@Override
	public Map<Integer, Chapter> getAppointChapter(EStageType stageType, Difficulty difficulty) {
		Map<Integer, Chapter> map = new HashMap<Integer, Chapter>();
		for (Map.Entry<Integer, Chapter> entry : allChapters.entrySet()) {
			int refId = entry.getKey();
			Chapter chapter = entry.getValue();
			// Each record's level id is mapped to its stage id to reach the stage definition.
			int stageRefId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(refId);
			LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(refId);
			StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageRefId);
			if (stageDefData.StageType == stageType && levelInfoDefData.Difficulty == difficulty) {
				map.put(refId, chapter);
			}
		}
		return map;
	}

	/**
	 * 重置章节
	 * @param levelInfoId
	 * @return
	 */
	public int resetChapter(int levelInfoId) {
		// Missing records return CHAPTER_ERROR and tower chapters CAN_NOT_RESET_CHAPTER; otherwise
		// the chapter's own result is returned, and only a positive result triggers a client
		// update.
		Chapter chapter = allChapters.get(levelInfoId);
		if (chapter == null) {
			return ErrorCodeDefData.CHAPTER_ERROR;
		}
		if (chapter instanceof TowerChapter) {
			return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
		}
		int result = chapter.resetChapter();
		if (result > 0) {
			sendChapterInfoUpdate(levelInfoId);
		}
		return result;
	}
    
}
