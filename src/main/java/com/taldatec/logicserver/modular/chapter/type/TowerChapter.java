/*
 * Gates and settles tower floor levels. canChallenge requires the tower module to exist and,
 * unless this is the first tower stage, that the previous stage is in the tower's full-star set.
 * It also rejects a stage below the current one and any pending attribute-fix choice. finish
 * passes the result to towerModular.finishStage and raises a task event, for wins and losses.
 * Reset is refused, and reset() re-enables first drops. dropReward builds boss, monster and
 * first-clear drop groups under one lucky type.
 */
package com.taldatec.logicserver.modular.chapter.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.tower.AwardCritDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.tower.Tower;

public class TowerChapter extends Chapter{

	public TowerChapter() {
		super();
	}

	public TowerChapter(ChapterBean bean, GamePlayer gamePlayer) {
		super(bean, gamePlayer);
	}

	@Override
	public int canChallenge(GamePlayer gamePlayer, int count) {
		Tower tower = gamePlayer.towerModular.getTower();
		if(tower==null){//还没开启千重楼模块
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;
		}
		//千重楼阶段Id检测
		int nowLevelId = getBean().getChapterId();
		// The level must be mapped to a stage, or unboxing the null lookup result throws
		// NullPointerException.
		int stageId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(nowLevelId);
		int preStageId = stageId-1;
		
		// For example, if the first tower stage is 100, stage 100 skips this check, while stage
		// 101 needs key 100 in curStageStarPair.
		if(preStageId>=StageDefDataManager.getInstance().getTowerFirstStageId()&&(!tower.curStageStarPair.containsKey(preStageId))){//上一关没有满星通关,不能挑战下一关
			return ErrorCodeDefData.TOWER_PRE_STAGE_NO_PASS;//上一阶段没有满星通关
		}
		// If the current stage is 105, a request for stage 104 is rejected with the same code as
		// an uncleared previous stage.
		if(stageId<tower.getBean().getCurStageId()){//挑战的阶段Id 小于 最大通关阶段Id时 不可挑战
			return ErrorCodeDefData.TOWER_PRE_STAGE_NO_PASS;
		}
		
		// Any unresolved attribute-fix menu blocks every tower challenge until it is chosen.
		if(tower.getAttriFixMenus().size()>0){
			return ErrorCodeDefData.NEED_CHOICE_ATTRI_FIX;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void finish(ChallengeInfo challengeInfo, byte starLevel) {
		super.finish(challengeInfo, starLevel);
		// The win flag is starLevel > 0. The task event below is raised even for a loss.
		challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().towerModular.finishStage(challengeInfo.getChapterId(),starLevel>0,false);
		challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TowerChapter, 1,new int[0]));
	}
	
	@Override
	public int resetChapter()
	{
		// Tower levels always refuse a reset.
		return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
	}
	
	/**
	 * bean 首次领取
	 */
	@Override
	public void reset()
	{
		super.reset();
		// Setting the flag to -1 makes it differ from 1, so dropReward will add first drops again.
		this.getBean().setIsFirstReward((byte) -1);
		this.getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * 静态副本掉落处理
	 * @param challengeInfo
	 */
	@Override
	public void dropReward(ChallengeInfo challengeInfo)
	{
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(challengeInfo.getChapterId());
		challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().logParam.setLogIntParam1(challengeInfo.getChapterId());
		challengeInfo.getBattleInfo().getBlueSide().getGamePlayer().logParam.setLogIntParam2(challengeInfo.getTimes());
		// One lucky type is rolled per settlement and shared by every drop group built below.
		ELuckyType type = AwardCritDefDataManager.getInstance().getRandomLuckyType();
		//boss drop
		if(levelInfoDefData.BossDrop!=null)
		{
			// A null BossDrop or MonsterDrop array adds no groups.
			for (int dropId : levelInfoDefData.BossDrop)
			{
				DropGroup dropGroup = new DropGroup(challengeInfo.getBattleInfo().getBlueSide().getGamePlayer(),dropId, EPlayType.getChapterPlayType(this)).setLuckType(type);
				challengeInfo.addBossDropGoods(dropGroup);
			}
		}
		//monster drop
		if(levelInfoDefData.MonsterDrop!=null)
		{
			for (int dropId : levelInfoDefData.MonsterDrop)
			{
				DropGroup dropGroup = new DropGroup(challengeInfo.getBattleInfo().getBlueSide().getGamePlayer(),dropId, EPlayType.getChapterPlayType(this)).setLuckType(type);
				challengeInfo.addMonsterDropGoods(dropGroup);
			}
		}
		//first drop
		int[] first = levelInfoDefData.FirstDrop;
		// First drops are added only while the bean's flag is not 1; this method does not change
		// the flag itself.
		if(first!=null&&getBean().getIsFirstReward()!=1 )
		{
			for (int dropId : first)
			{
				DropGroup dropGroup = new DropGroup(challengeInfo.getBattleInfo().getBlueSide().getGamePlayer(),dropId, EPlayType.getChapterPlayType(this)).setLuckType(type);
				challengeInfo.addFirstDropGoods(dropGroup);
			}
		}
	}
	
	/**
	 * Tower task progress is raised in finish, so nothing is left to do here.
	 */
	@Override
	public void onFinish(ChallengeInfo challengeInfo, byte starLevel){
	}

}
