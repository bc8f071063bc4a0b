/*
 * Puts a player into an end-game state in one step. Every Normal and Legend chapter is set to
 * start level 3 as in FinishAllChapter, then ten million coins and diamonds are granted. Main card
 * and role levels are written as 100 and level events are fired. Each of the six task managers
 * that is present then passes its tasks.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;

/**
 * 一键通关
 *
 */
public class OneKeyAll extends AbstractGM {

	@Override
    public void gm(GamePlayer gamePlayer, String[] args)
	{
		byte startlevel = 3;
		for (int chapterId : StageDefDataManager.getInstance().getAllLevelInfoIdByStageType(EStageType.Normal, EStageType.Legend)) {
			Chapter chapter = gamePlayer.chapterModular.getChapterById(chapterId);
			if (chapter == null) {
				chapter = gamePlayer.chapterModular.addChapter(new ChapterBean(gamePlayer.getJoinGameRoleId(), chapterId, 1, startlevel));
				if (chapter == null) {
					// A null result returns from the whole command, so no currency, levels or
					// tasks are granted.
					return;
				}
				continue;
			}
			chapter.getBean().setStartLevel(startlevel);
			chapter.getBean().setOperatorType(OperateType.UPDATE);
		}
		gamePlayer.chapterModular.sendAllChapterInfo();
		
		//铜币
		ChangeInfo goods1 = TypeFactory.createChangeInfo(EDropType.Coin, -1, 10000000, 1);
        //钻石
        ChangeInfo goods2 = TypeFactory.createChangeInfo(EDropType.Diamond, -1, 10000000, 1);
        // Both grants go through a single changeProcess call tagged GM.
        ChangeUtil.changeProcess(gamePlayer, EPlayType.GM, goods1, goods2);
		
		// Levels are written straight into the beans and flagged UPDATE; updateCardMsg then pushes
		// the main card to the client.
		gamePlayer.cardModular.getMainCard().getBean().setLevel(100);
		gamePlayer.cardModular.getMainCard().getBean().setOperatorType(OperateType.UPDATE);
		
		gamePlayer.roleModular.getRole().getBean().setLevel(100);
		gamePlayer.roleModular.getRole().getBean().setOperatorType(OperateType.UPDATE);
		gamePlayer.cardModular.updateCardMsg(gamePlayer.cardModular.getMainCard().getBean().getPKId());
		
		// These events are raised after the level writes, so they fire with both levels already at
		// 100.
		gamePlayer.selfListenerContext.notifyEvent(new Event(1000));
		
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.LevelUp, 0, new int[0]));
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(1006, ETaskAchieveType.TeamLevel, 0, new int[0]));

		// Each task manager may be absent, hence the null checks; present ones have their tasks
		// passed.
		if (gamePlayer.taskModular.getAchieveTaskManager() != null) {
			gamePlayer.taskModular.getAchieveTaskManager().gmPassTask();
		}
		
		if (gamePlayer.taskModular.getDailyTaskManager() != null) {
			gamePlayer.taskModular.getDailyTaskManager().gmPassTask();
		}
		
		if (gamePlayer.taskModular.getGrainTaskManager() != null) {
			gamePlayer.taskModular.getGrainTaskManager().gmPassTask();
		}
		
		if (gamePlayer.activity7DayModular.getTaskManager() != null) {
			gamePlayer.activity7DayModular.getTaskManager().gmPassTask();
		}
		
		if (gamePlayer.taskModular.getKillDragonTaskManager() != null) {
			gamePlayer.taskModular.getKillDragonTaskManager().gmPassTask();
		}
		
		if (gamePlayer.taskModular.getLongHunTaskManager() != null) {
			gamePlayer.taskModular.getLongHunTaskManager().gmPassTask();
		}
	}

}
