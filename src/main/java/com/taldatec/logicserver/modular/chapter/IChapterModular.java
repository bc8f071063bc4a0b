package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import java.util.Map;

/**
 * Chapter operations for one role. Chapter ids are LevelInfo ref ids.
 */
public interface IChapterModular {
	
	 /**
     * 发送所有章节信息
     */
	public void sendAllChapterInfo();

    /**
     * 通过章节id获取章节
     * 
     * @param chapterId 章节ID
     * @return 章节
     */
	public Chapter getChapterById(int chapterId);
	
    /**
     * 发送单个章节更新
     * 
     * @param chapterId 章节ID
     */
 	public void sendChapterInfoUpdate(int chapterId);
 	
 	/**
     * 玩家每天重置 发送协议
     */
     public void reset(EResetType resetType);
     
     /**
 	 * 活动关卡更新协议
 	 */
 	public void sendActivityChapterInfo();
 	
 	/**
     * 获取所有章节
     * 
     * @return 章节列表
     */
 	public Map<Integer, Chapter> getAllChapters();
 	
 	/**
     * 章节挑战开始 (一个章节同一时刻只能开始一个挑战)
     * 
     * @param chapterId 章节ID
     * @param battleInfo 战斗信息
     * @param times 挑战的次数
     * @param isSweep 是否扫荡
     * @return 错误码
     */
 	public int challengeBegain(int chapterId, BattleInfo battleInfo, int times, boolean isSweep);
 	
 	/**
     * 挑战结束
     * 
     * @param chapterId 章节ID
     * @param startLevel 星级
     * @return 章节实例
     */
 	public Chapter challengeFinish(int chapterId, byte startLevel);
 	
 	/**
     * 返回挑战信息
     * 
     * @param chapterId 章节ID
     * @return 挑战信息
     */
 	public ChallengeInfo getChallengeInfo(int chapterId);
 	
 	//用于GM命令
 	public Map<Integer, Chapter> getAppointChapter(EStageType stageType, Difficulty difficulty);
 	
 	/**
 	 * Marks the new chapter ADD and fires event 1001. Returns null if creation throws.
 	 */
 	@Deprecated public Chapter addChapter(ChapterBean chapterBean);
 	
 	public void gmSendUpdate();
 	
}
