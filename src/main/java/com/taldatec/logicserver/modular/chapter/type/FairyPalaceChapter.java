/*
 * Settles palace trial levels. canChallenge accepts every request. finish runs the base settlement
 * first and, on a win, reports the cleared level id to fairyPalaceModular; onFinish adds nothing.
 */
package com.taldatec.logicserver.modular.chapter.type;

import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.Chapter;

/**
 * 仙宫试炼副本
 * 主要用来加载不同的副本是需要实现类的
 * 用于不同种类的副本处理一些独特的需求
 *
 */
public class FairyPalaceChapter extends Chapter
{
	public FairyPalaceChapter()
	{
		
	}
	public FairyPalaceChapter(ChapterBean bean, GamePlayer gamePlayer)
	{
		super(bean, gamePlayer);
	}
	
	 
	@Override
	public void finish(ChallengeInfo challengeInfo, byte starLevel)
	{
		super.finish(challengeInfo, starLevel);
		if(starLevel>0){
			challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().fairyPalaceModular.challengePass(challengeInfo.getChapterId());
		}
	}
	
	@Override
	public int canChallenge(GamePlayer player, int challengeTimes)
	{
		// No count, prerequisite or stamina check is made for these levels.
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public void onFinish(ChallengeInfo challengeInfo, byte starLevel){
		//这里无事可做
	}
	
	
}
