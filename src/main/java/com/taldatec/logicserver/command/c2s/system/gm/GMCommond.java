/*
 * Maps each GM command name to the handler that runs it; C2S_GM compares the first word of the
 * command text against these constant names, ignoring case. Each constant builds its handler once,
 * when the enum is loaded, so one handler instance serves every player and every request. Several
 * constants share a handler class, and that class tells them apart by the command name it receives
 * as args[0].
 */
package com.taldatec.logicserver.command.c2s.system.gm;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.type.AddDropGoodsNoId;
import com.taldatec.logicserver.command.c2s.system.gm.type.AddDropGoodsWithId;
import com.taldatec.logicserver.command.c2s.system.gm.type.AddMonthCard;
import com.taldatec.logicserver.command.c2s.system.gm.type.AddUnbindMoney;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeBattlePosition;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeCardLevel;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeGangLevel;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeLevel;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangePvpRank;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeTime;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeVipLevel;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChangeWorldBossLevel;
import com.taldatec.logicserver.command.c2s.system.gm.type.ChapterDictReward;
import com.taldatec.logicserver.command.c2s.system.gm.type.CheckDrop;
import com.taldatec.logicserver.command.c2s.system.gm.type.ClearCounter;
import com.taldatec.logicserver.command.c2s.system.gm.type.ClearUserInfo;
import com.taldatec.logicserver.command.c2s.system.gm.type.CreatePlayer;
import com.taldatec.logicserver.command.c2s.system.gm.type.DailyReset;
import com.taldatec.logicserver.command.c2s.system.gm.type.DelAllCards;
import com.taldatec.logicserver.command.c2s.system.gm.type.DropGroup;
import com.taldatec.logicserver.command.c2s.system.gm.type.FindBoss;
import com.taldatec.logicserver.command.c2s.system.gm.type.FinishAllChapter;
import com.taldatec.logicserver.command.c2s.system.gm.type.FinishGuide;
import com.taldatec.logicserver.command.c2s.system.gm.type.OneKeyAll;
import com.taldatec.logicserver.command.c2s.system.gm.type.PassDay;
import com.taldatec.logicserver.command.c2s.system.gm.type.RevertTime;
import com.taldatec.logicserver.command.c2s.system.gm.type.SendErrorCode;

/**
 * All constant names differ even when case is ignored, so C2S_GM runs at most one per request; a
 * new name must keep that rule.
 */
enum GMCommond {

	//金币    钻石      体力     精元     仙贡     异星/魂匣      荣誉
	addUnbindMoney(new AddUnbindMoney()),
	/**
	 * Each constant using AddDropGoodsNoId must be named "add" plus an EDropType name (case
	 * ignored) and takes one number. For example, "addCoin 500" resolves only if EDropType has a
	 * constant printing as Coin; a name with no such type is silently ignored.
	 */
	addCoin(new AddDropGoodsNoId()),
	addDiamond(new AddDropGoodsNoId()),
	addPower(new AddDropGoodsNoId()),
	addEnergy(new AddDropGoodsNoId()),
	addJingYuan(new AddDropGoodsNoId()),
	addPopular(new AddDropGoodsNoId()),
	addXianGong(new AddDropGoodsNoId()),
	addYiXing(new AddDropGoodsNoId()),
	addSoulJage(new AddDropGoodsNoId()),
	addHonor(new AddDropGoodsNoId()),
	addExp(new AddDropGoodsNoId()),

	/**
	 * Constants using AddDropGoodsWithId follow the same naming rule but take an id and then a
	 * number, as in "addItem 1001 5".
	 */
	addRole(new AddDropGoodsWithId()),
	addEquip(new AddDropGoodsWithId()),
	addItem(new AddDropGoodsWithId()),
	addRolePiece(new AddDropGoodsWithId()),
	addEquipPiece(new AddDropGoodsWithId()),
	addAccessoryPiece(new AddDropGoodsWithId()),
	addWakeUpEquip(new AddDropGoodsWithId()),
	addFashion(new AddDropGoodsWithId()),
	addSuperWeapon(new AddDropGoodsWithId()),
	addArtifact(new AddDropGoodsWithId()),
	addArtifactPiece(new AddDropGoodsWithId()),
	/**
	 * addMonthCard first runs the same add path, then the extra month card steps in AddMonthCard.
	 */
	addMonthCard(new AddMonthCard()),

	delAllCards(new DelAllCards()),

	finishAllChapter(new FinishAllChapter()),

	dailyReset(new DailyReset()),

	changeBattlePosition(new ChangeBattlePosition()),
	clearUserInfo(new ClearUserInfo()),
	changePvpRank(new ChangePvpRank()),
	changeLevel(new ChangeLevel()),
	createPlayer(new CreatePlayer()),
	changeVipLevel(new ChangeVipLevel()),
	finishGuide(new FinishGuide()),
	oneKeyAll(new OneKeyAll()),
	passDay(new PassDay()),
	chapterDictReward(new ChapterDictReward()),
	changeTime(new ChangeTime()),
	changeCardLevel(new ChangeCardLevel()),
	revertTime(new RevertTime()),
	findBoss(new FindBoss()),
	sendErrorCode(new SendErrorCode()),
	dropGroup(new DropGroup()),
	clearCounter(new ClearCounter()),
	changeWorldBossLevel(new ChangeWorldBossLevel()),
	changeGangLevel(new ChangeGangLevel()),
	checkDrop(new CheckDrop()),
	;

	private AbstractGM gm;

	GMCommond(AbstractGM gm) {
		this.gm = gm;
	}

	/**
	 * Delegates to the shared handler, which splits gmInfo itself, so callers pass the full
	 * unsplit text.
	 */
	public void exec(GamePlayer gamePlayer, String gmInfo) {
		gm.exec(gamePlayer, gmInfo);
	}

}
