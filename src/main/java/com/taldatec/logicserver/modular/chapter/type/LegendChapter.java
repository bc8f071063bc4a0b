/*
 * Gates and settles elite levels. canChallenge applies four checks in order and returns the first
 * failure: the level's own MaxTimes, a cleared prerequisite level, a shared daily cap across all
 * legend levels that reset daily, and stamina. finish runs the base settlement and then pushes the
 * remaining daily count to the client. The two static helpers share one rule for counting daily
 * runs, so the check and the client display use the same total. onFinish raises two task events on
 * a win.
 */
package com.taldatec.logicserver.modular.chapter.type;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 精英副本
 * 主要用来加载不同的副本是需要实现类的
 * 用于不同种类的副本处理一些独特的需求
 * 
 */
public class LegendChapter extends Chapter
{
	private static final Logger logger = LoggerFactory.getLogger(LegendChapter.class);
	public LegendChapter()
	{
		
	}
	public LegendChapter(ChapterBean bean, GamePlayer gamePlayer)
	{
		super(bean, gamePlayer);
	}
	
	@Override
	public int canChallenge(GamePlayer player, int challengeTimes)
	{
		// The count is read from the player's own chapter for this id; if there is none, the used
		// count is 0.
		Chapter chapter = player.chapterModular.getChapterById(this.getBean().getChapterId());
		int max = ((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId())).MaxTimes;
		// A MaxTimes of -1 means no per-level limit.
		max = max==-1?Integer.MAX_VALUE:max;
		int challengeTime = chapter == null ? 0 : chapter.getBean().getChallengeTimes();
		// For example, with MaxTimes 3 and 2 used, asking for 2 gives 4 and is rejected.
		if (challengeTime + challengeTimes > max )
		{
			return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;
		}
		
		// The prerequisite is looked up even when PreLevelID is 0. It only matters when PreLevelID
		// is positive, and it counts as cleared when its star level is above 0.
		Chapter preChapter =  player.chapterModular.getChapterById(((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId())).PreLevelID);
		//定义了前置副本且没有通过前置副本
		if (((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId())).PreLevelID > 0 && (null == preChapter || preChapter.getBean().getStartLevel()<=0) )
		{
			return ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS;
		}
		
		// The shared cap applies only to levels that reset daily. With a cap of 10 and 9 runs
		// used, asking for 2 gives 11 and is rejected.
		if (getLegendChapterTimes(player) + challengeTimes > ConstantDefData.LEGEND_CHAPTER_DAILY_TIMES  && ((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId())).ResetType == EResetType.Daily){
			return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;
		}
		
		//日志信息
		player.logParam.setLogIntParam1(this.getBean().getChapterId());
		player.logParam.setLogIntParam2(challengeTimes);
		//power is enough?
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId());
		// The stamina result is returned as the final answer: success or the balance error code.
		return BalanceModular.checkCondition(player, player.balanceModular.createFinanceBalance(EPlayType.getChapterPlayType(this),
			ActionType.DELETE, FinanceType.POWER, levelInfoDefData.StaminaCost*challengeTimes));
	}
	
	@Override
	public void finish(ChallengeInfo challengeInfo, byte starLevel)
	{
		super.finish(challengeInfo, starLevel);
		// The remaining count is sent after the base settlement, so it reflects whatever that
		// settlement stored.
		sendLegendChapterTimesSurplus(challengeInfo.getBattleInfo().getBlueSide().getGamePlayer());
	}
	
	public static int getLegendChapterTimes(GamePlayer gamePlayer){
		int times = 0;
		// Every level listed under the legend stage type is visited; the player may not have a
		// Chapter object for some of them.
		for (int id : StageDefDataManager.getInstance().getIncludeChapterIds(EStageType.Legend)) 
		{
			Chapter tempChapter = gamePlayer.chapterModular.getChapterById(id);
			if (tempChapter != null )
			{
				// Only chapters whose isReset(Daily) is true add their stored count; others are
				// skipped.
				if(tempChapter.isReset(EResetType.Daily))
					times += tempChapter.getBean().getChallengeTimes();
			}
		}
		return times;
	}
	
	public static void sendLegendChapterTimesSurplus(GamePlayer gamePlayer){
		S2C_Protocol.LegendChapterTimes.Builder builder = S2C_Protocol.LegendChapterTimes.newBuilder();
		// Remaining equals the cap minus the used total, e.g. cap 10 with 4 used sends 6.
		builder.setTimes(ConstantDefData.LEGEND_CHAPTER_DAILY_TIMES-LegendChapter.getLegendChapterTimes(gamePlayer));
		IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_LEGEND_CHAPTER_TIMES.getId(), builder.build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, message);
	}
	
	@Override
	public void onFinish(ChallengeInfo challengeInfo, byte starLevel){
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();
		if(starLevel>0){
			// The first event adds the number of runs; the second passes 0 as its amount.
			gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.LegendChapter, challengeInfo.getTimes(),new int[0]));
			gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.FinishLegendChapter, 0,new int[0]));
		}
	}
}
