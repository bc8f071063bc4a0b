/*
 * Drives a running game server through a test client to check the story levels and their chests
 * end to end. Each test opens its own player session, sends requests and reads the last reply of
 * the expected kind through the Battles helpers. It then checks return codes and compares finance
 * snapshots taken before and after each step. Order inside a test matters: a level must be won
 * before it can be swept or its chest claimed, and the normal levels of chapter 1 must be won
 * before the hard level opens. The server is started once for the class and shared by all its
 * tests.
 */
package com.taldatec.logicserver.chapter;

import static com.taldatec.logicserver.chapter.Battles.begin;
import static com.taldatec.logicserver.chapter.Battles.finance;
import static com.taldatec.logicserver.chapter.Battles.finish;
import static com.taldatec.logicserver.chapter.Battles.has;
import static com.taldatec.logicserver.chapter.Battles.mainCard;
import static com.taldatec.logicserver.chapter.Battles.play;
import static com.taldatec.logicserver.chapter.Battles.reply;
import static com.taldatec.logicserver.chapter.Battles.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Story chapters (normal, hard, legend, activity levels) and the stage chests. */
class ChapterTest {

	/** LevelDef.AwardPower: power given on each role level-up. */
	private static final int LEVEL_UP_POWER = 10;

	/**
	 * Runs once before any test in this class; every request below needs the server up.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * Adds up the counts of the drops of one type; entries of other types add 0, and an empty list
	 * gives 0. Example: type-1 drops of 50 and 30 plus a type-3 drop give sum(..., 1) = 80.
	 */
	private static int sum(List<S2C_Protocol.DropInfo> drops, int dropType) {
		int n = 0;
		for (S2C_Protocol.DropInfo d : drops) {
			n += d.getDropType() == dropType ? d.getCount() : 0;
		}
		return n;
	}

	/**
	 * Scans every chapter-info frame and keeps the last entry for the level, so a later frame wins
	 * over an earlier one; returns null when no frame lists the level, which the lost-battle check
	 * relies on.
	 */
	private static S2C_Protocol.ChapterInfo chapter(List<Frame> frames, int levelId) throws Exception {
		S2C_Protocol.ChapterInfo found = null;
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_CHAPTER_INFO.getId()) {
				for (S2C_Protocol.ChapterInfo c : S2C_Protocol.RoleAllChapterInfo.parseFrom(f.body).getAllChapterInfoList()) {
					found = c.getLevelId() == levelId ? c : found;
				}
			}
		}
		return found;
	}

	@Test
	void aLevelIsFoughtSweptRewardedAndReset() throws Exception {
		// The session is closed at the end of the block even when an assertion fails.
		try (Player p = Player.enter()) {
			// A new role has no chapter records yet, so the reply carries no chapter-info frame at
			// all.
			assertFalse(has(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null), S2C_CommandEnum.S2C_CHAPTER_INFO));
			// Baseline for the power and money checks after the first win.
			S2C_Protocol.FinanceInfo f0 = finance(p);

			// begin: the battle data and every pre-rolled drop (coin and exp, boss, monster, first win)
			S2C_Protocol.ChapterBegainReturn b = begin(p, 100101, 101);
			assertEquals(ErrorCodeDefData.SUCCESS, b.getReturnCode());
			assertFalse(b.getBattleBegainReturn().getBattleDataStr().isEmpty());
			// Type 1 is the drop type that the coin total below adds up; both type 1 and type 3
			// must be present.
			assertTrue(sum(b.getNormalRewardList(), 1) > 0 && sum(b.getNormalRewardList(), 3) > 0);
			assertTrue(b.getBossDropCount() > 0 && b.getMonsterDropCount() > 0 && b.getFirstWinDropCount() > 0);

			// finish: the server's own run of the battle gives the stars; power is paid, coin granted
			List<Frame> finFrames = p.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
					C2S_Protocol.ChapterFinish.newBuilder().setLevelId(100101).setBattleEnd(Battles.battleEnd()).build());
			S2C_Protocol.ChapterFinishReturn fin = S2C_Protocol.ChapterFinishReturn.parseFrom(reply(finFrames, S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, fin.getReturnCode());
			// The stars come from the server's battle result, not from the 3 the client claims in
			// battleEnd.
			assertEquals(3, fin.getBattleEndReturn().getBattleResult().getStar());
			assertEquals(3, fin.getChangeInfo().getStarLevel());
			// The first run of the day gives a challenge count of 1.
			assertEquals(1, fin.getChangeInfo().getChallengeTimes());
			S2C_Protocol.CardInfo main1 = mainCard(finFrames);
			// The main card must have gained exp or at least one level from the win.
			assertTrue(main1.getLevel() > 1 || main1.getExp() > 0);
			S2C_Protocol.FinanceInfo f1 = finance(p);
			// The formula takes the role as starting at level 1. Example: 100 power before, one
			// level-up to level 2, gives 100 - 6 + 10 = 104.
			assertEquals(f0.getPower() - 6 + LEVEL_UP_POWER * (main1.getLevel() - 1), f1.getPower());
			// Type-1 drops from all four lists pre-rolled at begin are summed as the coin this run
			// must grant.
			int coin = sum(b.getNormalRewardList(), 1) + sum(b.getMonsterDropList(), 1) + sum(b.getBossDropList(), 1)
					+ sum(b.getFirstWinDropList(), 1);
			// A lower bound only, so money paid out by anything else in the same run does not fail
			// the check.
			assertTrue(f1.getMoney() >= f0.getMoney() + coin, f1.getMoney() + " < " + f0.getMoney() + " + " + coin);
			// A fresh request confirms the 3 stars are stored, not just echoed in the finish
			// reply.
			assertEquals(3, chapter(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null), 100101).getStarLevel());

			// a 3-star level sweeps twice in one go: two rounds of drops, twice the power
			List<Frame> sweep = p.request(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN,
					C2S_Protocol.ChapterSweep.newBuilder().setLevelId(100101).setTimes(2).build());
			S2C_Protocol.ChapterSweepReturn s = S2C_Protocol.ChapterSweepReturn.parseFrom(reply(sweep, S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN));
			assertEquals(ErrorCodeDefData.SUCCESS, s.getReturnCode());
			assertEquals(2, s.getTimes());
			assertEquals(2, s.getNormalDropCount());
			// One run before plus two swept gives 1 + 2 = 3.
			assertEquals(3, s.getChangeInfo().getChallengeTimes());
			S2C_Protocol.FinanceInfo f2 = finance(p);
			// A sweep without a card update leaves the level at main1's; mainCard is called twice
			// only to read the same result.
			int main2 = mainCard(sweep) == null ? main1.getLevel() : mainCard(sweep).getLevel();
			// Two runs cost 2 × 6 = 12 power, and each level gained during the sweep adds 10.
			// Example: level 2 to 3 gives f1 - 12 + 10.
			assertEquals(f1.getPower() - 12 + LEVEL_UP_POWER * (main2 - main1.getLevel()), f2.getPower());

			// the level chest once
			List<Frame> chest = p.request(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD, C2S_Protocol.ChapterReward.newBuilder().setLevelId(100101).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(chest, S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN));
			// The chest reply carries the updated chapter record with the rewarded flag set.
			assertEquals(1, chapter(chest, 100101).getIsAlreadyRewarded());
			assertEquals(f2.getMoney() + 500, finance(p).getMoney());
			// A second claim of the same level chest is refused.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, result(p.request(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD,
					C2S_Protocol.ChapterReward.newBuilder().setLevelId(100101).build()), S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN));

			// reset: the day's times are cleared for 20 diamonds; VIP 0 may reset once a day
			List<Frame> reset = p.request(C2S_CommandEnum.C2S_RESET_CHAPTER, C2S_Protocol.ResetChapter.newBuilder().setLevelInfoRefId(100101).build());
			// An error code of 0 from the reset frames is treated as success here.
			assertEquals(0, Player.errorCode(reset));
			// The reset record shows the day's runs cleared and one reset used.
			assertEquals(0, chapter(reset, 100101).getChallengeTimes());
			assertEquals(1, chapter(reset, 100101).getVipHasResetTimes());
			// f2 is still the baseline because the chest in between is expected to leave this
			// balance unchanged.
			assertEquals(f2.getCoin() - 20, finance(p).getCoin());
			// A second reset on the same day is refused.
			assertEquals(ErrorCodeDefData.RESET_TIME_LESS, Player.errorCode(p.request(C2S_CommandEnum.C2S_RESET_CHAPTER,
					C2S_Protocol.ResetChapter.newBuilder().setLevelInfoRefId(100101).build())));
		}
	}

	@Test
	void hardLegendAndActivityLevelsAndALostBattle() throws Exception {
		try (Player p = Player.enter()) {
			// the hard level waits for the last normal level of chapter 1
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS, begin(p, 110101, 103).getReturnCode());
			// play throws as soon as a begin is refused, so these three must succeed in this order
			// to open the hard level.
			play(p, 100101, 101);
			play(p, 100102, 102);
			play(p, 100103, 103);
			// The hard level is fought with battle 103.
			S2C_Protocol.ChapterFinishReturn hard = play(p, 110101, 103);
			assertEquals(3, hard.getChangeInfo().getStarLevel());
			assertEquals(1, hard.getChangeInfo().getChallengeTimes());

			// legend: one of the five daily legend runs is used
			List<Frame> legend = p.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN,
					C2S_Protocol.ChapterBegain.newBuilder().setLevelId(200101).setBattleBegain(Battles.battleBegain(103)).build());
			assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.ChapterBegainReturn.parseFrom(reply(legend, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN)).getReturnCode());
			legend = p.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
					C2S_Protocol.ChapterFinish.newBuilder().setLevelId(200101).setBattleEnd(Battles.battleEnd()).build());
			// The finish reply reports the legend runs left after this one.
			assertEquals(4, S2C_Protocol.LegendChapterTimes.parseFrom(reply(legend, S2C_CommandEnum.S2C_LEGEND_CHAPTER_TIMES)).getTimes());

			// the client claims 3 stars against the warlord, the server's run of the battle is lost:
			// no stars, no run counted, no power taken, the level is not kept
			S2C_Protocol.FinanceInfo before = finance(p);
			// Begin succeeds here; only the server's rerun of battle 201 decides the outcome.
			S2C_Protocol.ChapterFinishReturn lost = play(p, 200102, 201);
			assertEquals(0, lost.getBattleEndReturn().getBattleResult().getStar());
			assertEquals(0, lost.getChangeInfo().getStarLevel());
			assertEquals(0, lost.getChangeInfo().getChallengeTimes());
			// Unlike a win, which costs 6, the lost run leaves power untouched.
			assertEquals(before.getPower(), finance(p).getPower());
			// chapter returns null because no record for 200102 exists after the loss.
			assertEquals(null, chapter(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null), 200102));

			// activity level (open from role level 3): the stage's run count goes up
			List<Frame> act = p.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN,
					C2S_Protocol.ChapterBegain.newBuilder().setLevelId(300101).setBattleBegain(Battles.battleBegain(102)).build());
			// The wins earlier in this test must have raised the role far enough for this begin to
			// succeed.
			assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.ChapterBegainReturn.parseFrom(reply(act, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN)).getReturnCode());
			act = p.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
					C2S_Protocol.ChapterFinish.newBuilder().setLevelId(300101).setBattleEnd(Battles.battleEnd()).build());
			// Keeps the last listed stage with id 3001; if none is listed, stage stays null and
			// the next line fails.
			S2C_Protocol.ActivityStage stage = null;
			for (S2C_Protocol.ActivityStage st : S2C_Protocol.ActivityChallengeInfo.parseFrom(reply(act, S2C_CommandEnum.S2C_ACTIVITY_CHALLENGE_INFO)).getActivityStageList()) {
				stage = st.getStageId() == 3001 ? st : stage;
			}
			assertEquals(1, stage.getCurTime());
		}
	}

	/**
	 * Sends one sweep request and parses its reply; times is the count asked for, the reply says
	 * how many were done.
	 */
	private static S2C_Protocol.ChapterSweepReturn sweep(Player p, int levelId, int times) throws Exception {
		return S2C_Protocol.ChapterSweepReturn.parseFrom(reply(p.request(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN,
				C2S_Protocol.ChapterSweep.newBuilder().setLevelId(levelId).setTimes(times).build()), S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN));
	}

	@Test
	void levelRulesRefuseWhatTheyCheck() throws Exception {
		// A GM session, so the console commands below are accepted; each test uses its own GM
		// name.
		try (Player p = Battles.gmPlayer("gm_chapter1")) {
			// Adds power before the runs below, each of which costs power.
			Battles.gm(p, "addPower 100");
			// a finish with no battle begun, a sweep below 3 stars, the chest of a level not won
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, finish(p, 100101).getReturnCode());
			// No win yet, so the level has no stars to sweep with.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_STAR_LEVEL_LESS_SWEEP, sweep(p, 100101, 1).getReturnCode());
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, result(p.request(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD,
					C2S_Protocol.ChapterReward.newBuilder().setLevelId(100101).build()), S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN));

			// a hard level runs 3 times a day: a sweep of 5 after one run does 2, then no more runs
			play(p, 100101, 101);
			play(p, 100102, 102);
			play(p, 100103, 103);
			play(p, 110101, 103);
			// One run plus a sweep of 5 capped at 2 gives 3 runs, the daily limit, so the next
			// begin is refused.
			S2C_Protocol.ChapterSweepReturn s = sweep(p, 110101, 5);
			assertEquals(2, s.getTimes());
			assertEquals(3, s.getChangeInfo().getChallengeTimes());
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX, begin(p, 110101, 103).getReturnCode());

			// a full card bag stops a battle before it begins
			Battles.gm(p, "addRole 10016 200");
			List<Frame> full = p.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN,
					C2S_Protocol.ChapterBegain.newBuilder().setLevelId(100201).setBattleBegain(Battles.battleBegain(102)).build());
			// The bag-full notice is sent instead of a begin reply.
			assertEquals(1, S2C_Protocol.IntValue.parseFrom(reply(full, S2C_CommandEnum.S2C_BAG_FULL)).getIntValue());
			assertFalse(has(full, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN));
		}
	}

	@Test
	void stageChestsOpenWithTheStarsOfTheStage() throws Exception {
		try (Player p = Player.enter()) {
			// The single 3-star win is all the stars stage 1001 has when the chests are claimed.
			play(p, 100101, 101);
			S2C_Protocol.FinanceInfo before = finance(p);
			// 3 stars open the first chest (1000 coin, 10 diamonds) once; the second needs 6
			List<Frame> chest = p.request(C2S_CommandEnum.C2S_ROLE_STAGE_REWARD_RECEIVE,
					C2S_Protocol.StageRewardReceive.newBuilder().setStageId(1001).setIndex(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(chest, S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN));
			S2C_Protocol.FinanceInfo after = finance(p);
			assertEquals(before.getMoney() + 1000, after.getMoney());
			assertEquals(before.getCoin() + 10, after.getCoin());
			// The same chest cannot be claimed twice.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD, result(p.request(C2S_CommandEnum.C2S_ROLE_STAGE_REWARD_RECEIVE,
					C2S_Protocol.StageRewardReceive.newBuilder().setStageId(1001).setIndex(1).build()), S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN));
			// Chest 2 is refused because 3 stars are below the 6 it needs.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD, result(p.request(C2S_CommandEnum.C2S_ROLE_STAGE_REWARD_RECEIVE,
					C2S_Protocol.StageRewardReceive.newBuilder().setStageId(1001).setIndex(2).build()), S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN));

			List<Frame> all = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_STAGE_REWARD_INFO, null);
			List<S2C_Protocol.StageRewardInfo> stages = S2C_Protocol.RoleStageRewardInfo.parseFrom(reply(all, S2C_CommandEnum.S2C_ROLE_STAGE_INFO)).getRoleStageRewardInfoList();
			// Only the stage with a claimed chest has a record: chest 1 marked as claimed, chest 2
			// not.
			assertEquals(1, stages.size());
			assertEquals(1001, stages.get(0).getStageId());
			assertEquals(1, stages.get(0).getChest1());
			assertEquals(0, stages.get(0).getChest2());
		}
	}
}
