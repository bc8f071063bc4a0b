/*
 * Keeps each gang's progress in a shared boss challenge in memory: chapter state sits in a table
 * keyed by gang id and chapter id, and each gang has one stage record. Both are loaded from the
 * data providers by initialize and written back by save. A battle start or finish request finds
 * the player's gang chapter and lets GangChapterInfo validate and apply it. When every chapter of
 * a stage is dead, the gang moves to the next stage and online members get updates. reset clears
 * the chapter table, queues old chapters for deletion and rebuilds chapters for each gang's
 * current stage.
 */
package com.taldatec.logicserver.modular.gang.chapter;

import com.google.common.collect.TreeBasedTable;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gangchapter.GangChapterBean;
import com.taldatec.dao.sql.logic.gangchapter.GangChapterDataProvider;
import com.taldatec.dao.sql.logic.gangstage.GangStageBean;
import com.taldatec.dao.sql.logic.gangstage.GangStageDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leaguechapterdef.LeagueChapterDefDataManager;
import com.taldatec.data.leagueleveldef.LeagueLevelDefData;
import com.taldatec.data.leagueleveldef.LeagueLevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.gang.stage.GangStage;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Eager singleton. Only initGangChapter, save and reset are synchronized; the other methods read
 * and write the same maps without taking that lock.
 */
public class GangChapterManager {

    protected static final Logger logger = LoggerFactory.getLogger(GangChapterManager.class);

	private GangChapterDataProvider gangChapterDataProvider = GangChapterDataProvider.getInstance();
	private GangStageDataProvider gangStageDataProvider = GangStageDataProvider.getInstance();
    private static GangChapterManager instance = new GangChapterManager();
    /**
     * Gang id to stage record. Entries come from initialize and are also created lazily by
     * getGangStage, so a gang with no stored stage still gets one.
     */
    private Map<Long, GangStage> gangStageInfoMap ;
    /**
     * Row key is the gang id and column key is the chapter id. TreeBasedTable keeps both in
     * natural order, so a row's chapter ids iterate in ascending order, which getTodayStageID
     * relies on.
     */
    private TreeBasedTable<Long, Integer, GangChapterInfo> gangChapterInfoMap ;
    /**
     * Chapters whose beans reset marked DELETE. save passes them to savePojos.
     */
    private List<GangChapter> deleteGangChapterList ;
	public static GangChapterManager getInstance() {
		return instance;
	}

	private GangChapterManager() {
        gangStageInfoMap = new HashMap<>();
        gangChapterInfoMap = TreeBasedTable.create();
        deleteGangChapterList = new ArrayList<>();
	}

	/**
	 * Call this after GangManager has loaded its gangs, because only gangs in its map get rows.
	 * Stored chapter beans are wrapped first, then the stored stage. initGangChapter then adds any
	 * chapters of the current stage that have no stored bean.
	 */
	public void initialize() {
		for(Map.Entry<Long, Gang> entry : GangManager.getInstance().getGangMap().entrySet()) {
            List<GangChapterBean> gangChapterBeanList = gangChapterDataProvider.getGangChapterBeanList(entry.getKey());
            GangStageBean gangStageBean = gangStageDataProvider.getGangStageBean(entry.getKey());
            if(gangChapterBeanList != null && gangChapterBeanList.size() > 0) {
                for(GangChapterBean bean : gangChapterBeanList) {
                    GangChapter gangChapter = new GangChapter(bean);
                    gangChapterInfoMap.put(bean.getGangId(), bean.getChapterId(), new GangChapterInfo(gangChapter));
                }
            }
            if(gangStageBean != null) {
                gangStageInfoMap.put(gangStageBean.getGangId(), new GangStage(gangStageBean));
            }
            // This must come after the stage put above, because initGangChapter reads
            // getGangStage. If it ran first, a default GangStage would be created and chapters
            // would be built for that stage rather than the stored one.
            initGangChapter(entry.getValue());
        }
    }

	/**
	 * Adds a fresh GangChapter for each chapter id of the gang's current stage that has no row
	 * yet. Existing rows are left as they are, so calling it again adds nothing. If the gang has
	 * no stage record, getGangStage creates one first.
	 */
	private synchronized void initGangChapter(Gang gang) {
		List<Integer> chapterList = LeagueChapterDefDataManager.getInstance().getGangChapterIdList(getGangStage(gang.getId()).getCurrentStageId());
        for(int chapterId : chapterList) {
            if(gangChapterInfoMap.get(gang.getId(), chapterId) == null) {
                GangChapterInfo gangChapterInfo = new GangChapterInfo(new GangChapter(gang.getId(), chapterId));
                gangChapterInfoMap.put(gang.getId(), chapterId, gangChapterInfo);
            }
        }
    }

    /**
     * Lazily creates and caches a GangStage, so later calls for the same gang return the same
     * object.
     */
    public GangStage getGangStage(long gangId) {
        GangStage gangStage = gangStageInfoMap.get(gangId);
        if(gangStage == null) {
            gangStage = new GangStage(gangId);
            gangStageInfoMap.put(gangId, gangStage);
        }
        return gangStage;
	}

	/**
	 * Writes queued deletions first, then every stage record in one batch, then each chapter one
	 * at a time with savePojo.
	 */
	public synchronized void save() {
        gangChapterDataProvider.savePojos(deleteGangChapterList);
	    gangStageDataProvider.savePojos(gangStageInfoMap.values());
	    for(GangChapterInfo gangChapterInfo : gangChapterInfoMap.values()) {
            gangChapterDataProvider.savePojo(gangChapterInfo.getGangChapter());
        }
	}

    /**
     * Daily reset. GangChapterInfo's static state is reset first. Each chapter bean is then marked
     * DELETE and queued, and each queuing step has its own try so one failure does not stop the
     * rest.
     */
    public synchronized void reset() {
        GangChapterInfo.reset();
        for(GangChapterInfo gangChapterInfo : gangChapterInfoMap.values()) {
            try {
                gangChapterInfo.getGangChapter().getBean().setOperatorType(OperateType.DELETE);
                deleteGangChapterList.add(gangChapterInfo.getGangChapter());
            } catch (Exception e) {
                logger.error("仙盟副本每日重置数据删除出现异常", e);
            }
        }
        // The table is cleared only after the loop above, because that loop iterates over its
        // values() view.
        gangChapterInfoMap.clear();
        // Stages of gangs still in GangManager are reset in place. Stages of gangs no longer there
        // are marked DELETE, and they stay in the map so the next save hands them to savePojos.
        for(Map.Entry<Long, GangStage> entry : gangStageInfoMap.entrySet()) {
            if(GangManager.getInstance().getGangMap().keySet().contains(entry.getKey())) {
                entry.getValue().reset();
            } else {
                entry.getValue().getBean().setOperatorType(OperateType.DELETE);
            }
        }
        // Runs after the stage resets above, so the rebuilt chapters follow each gang's reset
        // current stage. Each gang is rebuilt in its own try.
        for(Map.Entry<Long, Gang> entry : GangManager.getInstance().getGangMap().entrySet()) {
            try {
                initGangChapter(entry.getValue());
            } catch (Exception e) {
                logger.error("仙盟副本每日重置出现异常", e);
            }
        }
    }
	
	/**
	 * The request's level id is used as the chapter id for the table lookup. A missing row gives
	 * GANG_ERROR; otherwise GangChapterInfo.checkBattleBegain decides the result. The reply
	 * carries the result code whether or not the check passed. If an exception is thrown, it is
	 * logged and no reply is sent.
	 */
	public void battleBegain(GamePlayer player, C2S_Protocol.ChapterBegain gangChapterBegain) {
        // Taken before any checks, so the start time later given to attackBegain is when the
        // request arrived.
        long begainTime = System.currentTimeMillis();
		S2C_Protocol.ArenaBegainReturn.Builder arenaBegainReturn = S2C_Protocol.ArenaBegainReturn.newBuilder();
        int checkResult = ErrorCodeDefData.SUCCESS;
        try {
            GangChapterInfo gangChapterInfo= gangChapterInfoMap.get(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId), gangChapterBegain.getLevelId());
            if(gangChapterInfo == null) {
    			checkResult = ErrorCodeDefData.GANG_ERROR;
            } else {
    			checkResult = gangChapterInfo.checkBattleBegain(player);
            }
            if (checkResult == ErrorCodeDefData.SUCCESS) {
                LeagueLevelDefData leagueLevelDefData = LeagueLevelDefDataManager.getInstance().getDefData(gangChapterBegain.getLevelId());
                player.cardModular.installBuff(-1L, leagueLevelDefData.BuffID);
                BattleInfo battleInfo = BattleUtil.createBattleInfo(player);
                // The battle data is built from the player after the level buff has been
                // installed, and it is started against this chapter's boss info.
                arenaBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, gangChapterBegain.getBattleBegain().getBattleID(), gangChapterInfo.getBossInfo()));
                // Called only after the battle reply is built, so the attack is recorded only when
                // battleBegain returned without throwing.
                gangChapterInfo.attackBegain(player, battleInfo, begainTime);
            }

            arenaBegainReturn.setResultCode(checkResult);

    		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_BEGAIN_RETURN.getId(), arenaBegainReturn.build(), player);
    		MessageHelper.sendMessage(player.session, repMessage);
        } catch (Exception e) {
            logger.error("仙盟秘宝开始挑战处理出现异常：", e);
        }
    }
	
	/**
	 * The level id again doubles as the chapter id. The check needs both a chapter row and a
	 * pending attack record for this player. On success the result is applied and the stage may
	 * advance, and the reply then carries the code and whatever attackend wrote into it.
	 */
	public void battleEnd(GamePlayer player, C2S_Protocol.ChapterFinish gangChapterFinish){
		S2C_Protocol.ExorcismEndReturn.Builder gangChapterEndReturn = S2C_Protocol.ExorcismEndReturn.newBuilder();
        GangChapterBattleHistory gangChapterBattleHistory = null;
        int checkResult = ErrorCodeDefData.SUCCESS;
        try {
            GangChapterInfo gangChapterInfo = gangChapterInfoMap.get(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId), gangChapterFinish.getLevelId());

            if(gangChapterInfo == null) {
                checkResult = ErrorCodeDefData.GANG_ERROR;
            } else {
                // The player's pending attack is stored in the attack history table under column
                // key -1L.
                gangChapterBattleHistory = gangChapterInfo.getAttackHistory().get(player.joinGameRoleId, -1L);
                if(gangChapterBattleHistory == null) {
                    checkResult = ErrorCodeDefData.GANG_ERROR;
                } else {
                    checkResult = gangChapterInfo.checkBattleEnd(gangChapterBattleHistory);
                }
            }
            gangChapterEndReturn.setReturnCode(checkResult);
            if (checkResult == ErrorCodeDefData.SUCCESS) {
                LeagueLevelDefData leagueLevelDefData = LeagueLevelDefDataManager.getInstance().getDefData(gangChapterFinish.getLevelId());

                player.cardModular.installBuff(-1L, leagueLevelDefData.BuffID);
                gangChapterInfo.attackend(player, gangChapterFinish.getBattleEnd(), gangChapterEndReturn);
                
                // The stage is taken from the finished chapter through the definitions, not from
                // the gang's stored current stage.
                int currentStageId = LeagueChapterDefDataManager.getInstance().getStageIdByChapterId(gangChapterFinish.getLevelId());
                Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
                // Chapters for the new stage are not created here. getGangChapterInfo creates them
                // through initGangChapter when it finds none for the current stage.
                if(stageFinish(player, currentStageId)) {
                    GangStage gangStage = getGangStage(gang.getId());
                    gangStage.getBean().setCurrentStageId(LeagueChapterDefDataManager.getInstance().getNextStageId(currentStageId));
                    // The maximum only grows. For example, with max 3 and a new current stage 4,
                    // max becomes 4. With max 6 it stays 6.
                    if(gangStage.getBean().getMaxStageId() < gangStage.getCurrentStageId()) {
                        gangStage.getBean().setMaxStageId(gangStage.getCurrentStageId());
                    }
                    gangStage.checkMaxPassStageId(currentStageId);
                    // Marks the bean UPDATE so the next save persists the advance.
                    gangStage.getBean().setOperatorType(OperateType.UPDATE);
                }
                // This broadcast runs after every successful finish, whether or not the stage
                // advanced.
                sendUpdate(gangChapterInfo, gang);
            }
    		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_END_RETURN.getId(), gangChapterEndReturn.build(), player);
    		MessageHelper.sendMessage(player.session, repMessage);
        } catch (Exception e) {
            logger.error("仙盟秘宝结束挑战处理出现异常：", e);
        }
    }

	/**
	 * True when every chapter row of the stage is dead. Chapters of the stage with no row are
	 * skipped, so a stage with no rows counts as finished.
	 */
	private boolean stageFinish(GamePlayer player, int stageId) {
        Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
        List<GangChapterInfo> gangChapters = getGangStageChapterInfos(gang.getId(), stageId);
        for(GangChapterInfo gangChapterInfo:gangChapters) {
            if(!gangChapterInfo.getGangChapter().dead()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the gang members that are online and sends them the update. Any exception is caught
     * and logged here, so battleEnd still sends its own reply.
     */
    private void sendUpdate(GangChapterInfo info, Gang gang) {
        try {
            List<GamePlayer> noticeList = new ArrayList<>();
            for(long roleId : gang.getGangMemberData().keySet()) {
                GamePlayer role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
                if(role.isOnline()) {
                    noticeList.add(role);
                }
            }
            if(noticeList.size() > 0) {
                sendGangChapterInfoUpdate(info, noticeList.toArray(new GamePlayer[noticeList.size()]));
            }
        } catch (Exception e) {
            logger.error("改变仙盟副本状态出现异常", e);
        }
    }

    /**
     * The chapter builder is made once, and build() is called for each player. The stage summary
     * is rebuilt for each player because getGangChapterInfo includes that player's battle times
     * and today's max damage.
     */
    public void sendGangChapterInfoUpdate(GangChapterInfo info, GamePlayer... players) {
        S2C_Protocol.GangLevelInfo.Builder gangLevelInfoMsg = getGangChapterInfoMsg(info);
        for(GamePlayer player : players) {
            IMessage repMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_UPDATE.getId(),
                    gangLevelInfoMsg.build());
            MessageHelper.sendMessage(player.session, repMessage);
            S2C_Protocol.GangChapterInfo.Builder gangChapterInfo = getInstance().getGangChapterInfo(player);
            repMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_INFO.getId(),
                    gangChapterInfo.build());
            MessageHelper.sendMessage(player.session, repMessage);

        }
    }

    /**
     * With no chapter row it returns GANG_ERROR and sends nothing. Otherwise both reward messages
     * are sent whatever receiveReward returned, and that result is returned to the caller.
     */
    public int chapterRewardReceive(GamePlayer player, int chapterId, int index) {
        GangChapterInfo gangChapterInfo = gangChapterInfoMap.get(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId), chapterId);
        if(gangChapterInfo == null) {
			return ErrorCodeDefData.GANG_ERROR;
        }
		int result = gangChapterInfo.receiveReward(player, index);
        sendAllMyReceiveReward(player, LeagueChapterDefDataManager.getInstance().getStageIdByChapterId(chapterId));
        sendReceiveRewardInfo(player, chapterId);
        return result;
    }
	
	/**
	 * Summarises the gang's current stage across its existing chapter rows. Progress is the damage
	 * dealt in units of 0.01%, rounded up: max 1000 and current 250 give ceil(750 / 1000 * 10000)
	 * = 7500.
	 */
	public S2C_Protocol.GangChapterInfo.Builder getGangChapterInfo(GamePlayer player){
        Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
		S2C_Protocol.GangChapterInfo.Builder gangChapterInfoMsg = S2C_Protocol.GangChapterInfo.newBuilder();
        GangStage gangStage = getGangStage(gang.getId());
        gangChapterInfoMsg.setCurChapterID(gangStage.getCurrentStageId());
        gangChapterInfoMsg.setHighChapterID(gangStage.getBean().getMaxStageId());
        gangChapterInfoMsg.setResetTimer((int)GangChapterInfo.getStageResetTimer());
        List<GangChapterInfo> gangChapters = getGangStageChapterInfos(gang.getId(), gangStage.getCurrentStageId());
        // An empty list here means the current stage has no rows yet, for example right after
        // battleEnd advanced the stage.
        if(gangChapters.size() <= 0) {
            initGangChapter(gang);
            gangChapters = getGangStageChapterInfos(gang.getId(), gangStage.getCurrentStageId());
        }
        float maxHp = 0.0f ;
        float currentHp = 0.0f ;
        for(GangChapterInfo gangChapterInfo:gangChapters) {
            maxHp += gangChapterInfo.getMaxHp();
            currentHp += gangChapterInfo.getCurHp();
        }
        gangChapterInfoMsg.setProgress((int)Math.ceil(((maxHp - currentHp) / maxHp * 10000.0f)));
        gangChapterInfoMsg.setResetSetting(gangStage.getBean().getStageResetType());
        gangChapterInfoMsg.setGangChapterLeftTimeInfo(getGangChapterFreeInfoMsg(player));
        gangChapterInfoMsg.setTodayChapterID(getTodayStageID(player));
        GangMember myMember = player.gangModular.getGangMemberByPlayerId(player.joinGameRoleId);
        gangChapterInfoMsg.setMaxDamage(myMember.getTodayMaxDamage());
		return gangChapterInfoMsg;
	}

    /**
     * Takes the smallest chapter id in the gang's row, since TreeBasedTable sorts columns, and
     * maps it to its stage. With no rows it looks up chapter -1. A null stage becomes -1.
     */
    private int getTodayStageID(GamePlayer player){
        Collection<Integer> chapterIds = gangChapterInfoMap.row(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId)).keySet();
        int chapterId = -1;
        if(chapterIds.size() > 0) {
            chapterId = chapterIds.iterator().next();
        }
        Integer stageId = LeagueChapterDefDataManager.getInstance().getStageIdByChapterId(chapterId);
        return stageId == null? -1 : stageId;
    }

	/**
	 * Follows the order of the definition list and skips chapter ids with no row, so the result
	 * may be shorter than the stage or empty, but never null.
	 */
	private List<GangChapterInfo> getGangStageChapterInfos(long gangId, int stageId) {
		List<GangChapterInfo> gangStageChapterInfos = new ArrayList<>();
		List<Integer> chapterIds = LeagueChapterDefDataManager.getInstance().getGangChapterIdList(stageId);
		for(Integer chapterId:chapterIds) {
            GangChapterInfo gangChapterInfo = gangChapterInfoMap.get(gangId, chapterId);
            if(gangChapterInfo != null) {
                gangStageChapterInfos.add(gangChapterInfoMap.get(gangId, chapterId));
            }
		}
		return gangStageChapterInfos;
	}

    /**
     * Combines the player's remaining battle count with the timer for the next free battle.
     */
    public S2C_Protocol.GangChapterLeftTimeInfo.Builder getGangChapterFreeInfoMsg(GamePlayer player) {
        S2C_Protocol.GangChapterLeftTimeInfo.Builder gangChapterLeftTimeInfo = S2C_Protocol.GangChapterLeftTimeInfo.newBuilder();
        gangChapterLeftTimeInfo.setLeftTimes(GangChapterInfo.getBattleTimes(player));
        gangChapterLeftTimeInfo.setRecoveryTimer(GangChapterInfo.getFreeBattleTimer(player));
        return gangChapterLeftTimeInfo;
    }
	
	/**
	 * Progress here is the remaining HP in units of 0.01%, rounded down: current 250 of max 1000
	 * gives 2500. This is the opposite sense from the stage progress in getGangChapterInfo. The
	 * float cast makes the division floating point. Killer fields are set only when the chapter
	 * has a killer record.
	 */
	public static S2C_Protocol.GangLevelInfo.Builder getGangChapterInfoMsg(GangChapterInfo gangChapterInfo) {
        if(gangChapterInfo == null) {
            return null;
        }
        S2C_Protocol.GangLevelInfo.Builder gangChapterInfoMsg = S2C_Protocol.GangLevelInfo.newBuilder();
        gangChapterInfoMsg.setLevelID(gangChapterInfo.getChapterId());
        gangChapterInfoMsg.setProgress((int)Math.floor((float)gangChapterInfo.getCurHp() / gangChapterInfo.getMaxHp() * 10000.0f));
        GangChapterBattleHistory gangChapterBattleHistory = gangChapterInfo.getKillerBattleHistory();
        if(gangChapterBattleHistory != null) {
            gangChapterInfoMsg.setKillerName(gangChapterBattleHistory.getRoleName());
            gangChapterInfoMsg.setKillerQuality(gangChapterBattleHistory.getQualityType());
        }
		return gangChapterInfoMsg;
	}

    /**
     * Builds one GangLevelInfo for each existing chapter row of the given stage, in definition
     * order.
     */
    public S2C_Protocol.AllGangLevelInfo.Builder getAllGangChapterInfoMsg(GamePlayer player, int stageId) {
        List<GangChapterInfo> gangStageChapterInfos = getGangStageChapterInfos(player.gangModular
                .getGangIdByPlayerId(player.joinGameRoleId), stageId);
        if(gangStageChapterInfos == null) {
            return null;
        }
        S2C_Protocol.AllGangLevelInfo.Builder allGangChapterInfoMsg = S2C_Protocol.AllGangLevelInfo.newBuilder();
        for(GangChapterInfo gangChapterInfo : gangStageChapterInfos) {
            allGangChapterInfoMsg.addAllGangLevelInfo(getGangChapterInfoMsg(gangChapterInfo));
        }
        return allGangChapterInfoMsg;
    }

    /**
     * For each chapter of the stage, takes this player's entries from the reward history row keyed
     * by role id. The size field counts chapters, not claims: with two chapters and one claim in
     * one of them, size is 2 and one entry is added.
     */
    public void sendAllMyReceiveReward(GamePlayer player, int stageId) {
        S2C_Protocol.GangLevelAllMyGotInfo.Builder allMyReceiveReward = S2C_Protocol.GangLevelAllMyGotInfo.newBuilder();
        Map<Integer, Collection<GangChapterRewardHistory>> myRewardMap = new HashMap<>();

        for (GangChapterInfo gangChapterInfo : getGangStageChapterInfos(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId), stageId)) {
            myRewardMap.put(gangChapterInfo.getChapterId(), gangChapterInfo.getRewardHistory().row(player.joinGameRoleId).values());
        }
        allMyReceiveReward.setSize(myRewardMap.size());
        for(Map.Entry<Integer, Collection<GangChapterRewardHistory>> entry : myRewardMap.entrySet()) {
            for(GangChapterRewardHistory gangChapterBattleHistory : entry.getValue()) {
                allMyReceiveReward.addAllMyGotInfos(S2C_Protocol.GangLevelMyGotInfo.newBuilder()
                        .setLevelID(entry.getKey())
                        .setDropID(gangChapterBattleHistory.getDropGroupId(entry.getKey())));
            }
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_ALL_MY_REWARD_RECEIVE_INFO.getId(),
                allMyReceiveReward.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * Lists every member's claims for the chapter, not only this player's.
     */
    public void sendReceiveRewardInfo(GamePlayer player, int chapterId) {
        S2C_Protocol.GangLevelGotInfo.Builder gangLevelGotInfo = S2C_Protocol.GangLevelGotInfo.newBuilder();
        gangLevelGotInfo.setLevelID(chapterId);
        GangChapterInfo gangChapterInfo = gangChapterInfoMap.get(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId), chapterId);
        for(GangChapterRewardHistory gangChapterRewardHistory : gangChapterInfo.getRewardHistory().values()) {
            gangLevelGotInfo.addGotInfos(getChapterRewardReceiveInfo(chapterId, gangChapterRewardHistory));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_INFO.getId(),
                gangLevelGotInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    private S2C_Protocol.GotInfo.Builder getChapterRewardReceiveInfo(int chapterId, GangChapterRewardHistory gangChapterBattleHistory) {
        S2C_Protocol.GotInfo.Builder chapterRewardReceiveInfo = S2C_Protocol.GotInfo.newBuilder();
        chapterRewardReceiveInfo.setIndex(gangChapterBattleHistory.getIndex());
        chapterRewardReceiveInfo.setDropID(gangChapterBattleHistory.getDropGroupId(chapterId));
        chapterRewardReceiveInfo.setRoleId(gangChapterBattleHistory.getRoleId());
        chapterRewardReceiveInfo.setName(gangChapterBattleHistory.getRoleName());
        chapterRewardReceiveInfo.setQuality(gangChapterBattleHistory.getQualityType());
        return chapterRewardReceiveInfo;
    }

    /**
     * Sends nothing when the gang has no row for the chapter. Each history entry is flagged as the
     * killer by comparing its role id with the bean's killer id.
     */
    public void sendGangChapterBattleHistoryMsg(GamePlayer player, int chapterId) {
        GangChapterInfo gangChapterInfo = gangChapterInfoMap.get(player.gangModular.getGangIdByPlayerId(player.joinGameRoleId), chapterId);
        if(gangChapterInfo == null) {
            return;
        }
		S2C_Protocol.GangLevelBattleHistory.Builder gangLevelBattleHistory = S2C_Protocol.GangLevelBattleHistory.newBuilder();
        List<GangChapterBattleHistory> shortedAttackHistory = gangChapterInfo.getShortedAttackHistory();
        for (GangChapterBattleHistory gangChapterBattleHistory : shortedAttackHistory) {
            gangLevelBattleHistory.addBattleHistory(getGangLevelBattleHistory(gangChapterBattleHistory, gangChapterInfo.getGangChapter().getBean().getKillerId()));
        }
        gangLevelBattleHistory.setSize(shortedAttackHistory.size());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_CHAPTER_BATTLE_HISTORY.getId(), gangLevelBattleHistory.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

	/**
	 * Returns null for a null history. isKiller is true only when the entry's role id equals the
	 * given killer id.
	 */
	public static S2C_Protocol.ExorcismHistory.Builder getGangLevelBattleHistory(GangChapterBattleHistory gangChapterBattleHistory, long killerId) {
        if(gangChapterBattleHistory == null) {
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
}
