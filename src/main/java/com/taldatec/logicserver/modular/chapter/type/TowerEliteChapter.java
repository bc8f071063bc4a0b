/*
 * Gates and settles tower elite levels. The used and bought counts live in roleSurplusModular, not
 * in the ChapterBean. canChallenge requires the tower module and a used count below the base limit
 * plus bought extras. It also requires a cleared prerequisite level and a highest tower stage at
 * or above the level's PreStageID. On a win, finish runs the base settlement, adds one use, marks
 * the tower bean for update and sends the elite counts.
 */
package com.taldatec.logicserver.modular.chapter.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.tower.TowerBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.tower.Tower;

/**
 * 千重楼的精英副本
 *
 */
public class TowerEliteChapter extends Chapter{

	public TowerEliteChapter() {
		super();
	}

	public TowerEliteChapter(ChapterBean bean, GamePlayer gamePlayer) {
		super(bean, gamePlayer);
	}

	@Override
	public int canChallenge(GamePlayer gamePlayer, int count) {
		Tower tower = gamePlayer.towerModular.getTower();
		if(tower==null){//还没开启千重楼模块
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;
		}
		int challengeTime = gamePlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteChallenge);
		// The limit is the bought count plus TOWER_ELITE_MAX_COUNT. With a base of 3 and 2 bought,
		// the limit is 5, so 5 used is rejected.
		int maxTimes = gamePlayer.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteBuy) + ConstantDefData.TOWER_ELITE_MAX_COUNT;
		if(challengeTime>=maxTimes){//次数上限了
		     return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;
		}
		// The prerequisite counts as cleared when its chapter exists with a star level above 0; it
		// is only checked when PreLevelID is positive.
		Chapter preChapter =  gamePlayer.chapterModular.getChapterById(((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId())).PreLevelID);
		//定义了前置副本且没有通过前置副本
		if (((LevelInfoDefData)LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId())).PreLevelID > 0 && (null == preChapter || preChapter.getBean().getStartLevel()<=0) )
		{
			return ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS;
		}
		
		//现在需要检测千重楼的层数是否大于等于精英副本所需要的
		int nowLevelId = getBean().getChapterId();
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(nowLevelId);
		// For example, a level with PreStageID 120 is refused while the tower's highest stage is
		// 118.
		if(tower.getBean().getTowerTopStageId()<levelInfoDefData.PreStageID){
			//千重楼最高层小于精英副本所需要的
			return ErrorCodeDefData.TOWER_ELITE_TOWER_STAGE_LESS;
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void finish(ChallengeInfo challengeInfo, byte starLevel) {
		super.finish(challengeInfo, starLevel);
		
		GamePlayer gamePlayer = challengeInfo.getBattleInfo().getBlueSide().getGamePlayer();
		if(starLevel>0){
			Tower tower = gamePlayer.towerModular.getTower();
			TowerBean towerBean = tower.getBean();
			// Exactly one use is added per win, whatever the run count in challengeInfo.
			gamePlayer.roleSurplusModular.addUsedTimes(RoleSurplusType.TowerEliteChallenge, 1);
			towerBean.setOperatorType(OperateType.UPDATE);
			gamePlayer.towerModular.sendTowerEliteTimes();
		}
	}
	
	@Override
	public void onFinish(ChallengeInfo challengeInfo, byte starLevel){
	}

}
