/*
 * Clears one level outright and settles it as a win without a battle. It gets or creates the
 * level's chapter record at start level 3 and builds a winning ChallengeInfo. It rolls each of the
 * level's boss and monster drop groups once into that ChallengeInfo. Where the chapter is a tower
 * or fairy-palace chapter, it runs that mode's pass logic, and it then finishes the chapter.
 */
package com.taldatec.logicserver.command.c2s.system.gm.type;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.c2s.system.gm.AbstractGM;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.type.FairyPalaceChapter;
import com.taldatec.logicserver.modular.chapter.type.TowerChapter;

/**
 * 直接通关指定关卡并发放结算奖励
 */
public class ChapterDictReward extends AbstractGM {

    @Override
    public void gm(GamePlayer gamePlayer, String[] args) {
        int levelInfoRefId = Integer.parseInt(args[1]);
        Chapter chapter = gamePlayer.chapterModular.getChapterById(levelInfoRefId);
        if (chapter == null) {
            // A new record is created already at start level 3; a null result stops the command
            // with nothing granted.
            chapter = gamePlayer.chapterModular.addChapter(new ChapterBean(gamePlayer.getJoinGameRoleId(), levelInfoRefId, 1, (byte) 3));
            if (chapter == null) {
                return;
            }
        } else {
            // An existing record is overwritten to 3 whatever it held, and flagged UPDATE.
            chapter.getBean().setStartLevel((byte) 3);
            chapter.getBean().setOperatorType(OperateType.UPDATE);
        }
        BattleInfo battleInfo = BattleUtil.createBattleInfo(gamePlayer);
        ChallengeInfo winChallengeInfo = new ChallengeInfo(levelInfoRefId, battleInfo, 1, false);
        LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(winChallengeInfo.getChapterId());
        // Null drop arrays are skipped; each listed group is rolled once, tagged as a GM play.
        if (levelInfoDefData.BossDrop != null) {
            for (int dropGroupId : levelInfoDefData.BossDrop) {
                // Written in full because the simple name DropGroup in this package means the GM
                // command class.
                winChallengeInfo.addBossDropGoods(new com.taldatec.logicserver.drop.util.DropGroup(gamePlayer, dropGroupId, EPlayType.GM));
            }
        }
        if (levelInfoDefData.MonsterDrop != null) {
            for (int dropGroupId : levelInfoDefData.MonsterDrop) {
                winChallengeInfo.addMonsterDropGoods(new com.taldatec.logicserver.drop.util.DropGroup(gamePlayer, dropGroupId, EPlayType.GM));
            }
        }
        // The rewards are granted by chapter.finish below.
        if (chapter instanceof TowerChapter) {
            gamePlayer.towerModular.finishStage(winChallengeInfo.getChapterId(), true, false);
        } else if (chapter instanceof FairyPalaceChapter) {
            gamePlayer.fairyPalaceModular.challengePass(levelInfoRefId);
        }
        chapter.finish(winChallengeInfo, (byte) 3);
    }

}
