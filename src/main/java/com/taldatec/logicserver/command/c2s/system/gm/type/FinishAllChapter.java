/*
 * Sets the start level of every Normal and Legend chapter to args[1], creating missing records,
 * then sends all chapter info to the client.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.modular.chapter.Chapter;

/**
 * 通关所有的关卡
 *
 */
public class FinishAllChapter extends AbstractGM {

	@Override
    public void gm(GamePlayer gamePlayer, String[] args)
	{
		// Byte.valueOf takes only -128 to 127; anything else throws before any chapter changes.
		byte startlevel = Byte.valueOf(args[1]);
		for (int chapterId : StageDefDataManager.getInstance().getAllLevelInfoIdByStageType(EStageType.Normal, EStageType.Legend)) {
			Chapter chapter = gamePlayer.chapterModular.getChapterById(chapterId);
			if (chapter == null) {
				// A new record already carries the level, hence continue; a null result aborts the
				// loop and skips the final send.
				chapter = gamePlayer.chapterModular.addChapter(new ChapterBean(gamePlayer.getJoinGameRoleId(), chapterId, 1, startlevel));
				if (chapter == null) {
					return;
				}
				continue;
			}
			chapter.getBean().setStartLevel(startlevel);
			chapter.getBean().setOperatorType(OperateType.UPDATE);
		}
		
		gamePlayer.chapterModular.sendAllChapterInfo();
	}

}
