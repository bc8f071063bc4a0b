/*
 * Drives the demon tower against a running game server through real player sessions. Each test
 * enters a player, raises its level with GM commands, then plays floors with the chapter begin and
 * finish commands and reads the TowerInfo and other frames the server returns. fight pairs a
 * checked begin with its finish, and tower picks the tower-info frame out of any reply list, so
 * every assertion reads state the server pushed. Steps inside a test depend on their order: a
 * floor's fix must be chosen before the next floor can begin, and the sweep follows the reset.
 */
package com.taldatec.logicserver.chapter;

import static com.taldatec.logicserver.chapter.Battles.begin;
import static com.taldatec.logicserver.chapter.Battles.finance;
import static com.taldatec.logicserver.chapter.Battles.has;
import static com.taldatec.logicserver.chapter.Battles.reply;
import static com.taldatec.logicserver.chapter.Battles.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** The demon tower (镇妖塔): floors fought through the chapter commands, and its own commands. */
class TowerTest {

	/**
	 * Runs once before any test of the class, so every test talks to the same started server.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/** Begin and finish a tower level; returns every frame of the finish. */
	private static List<Frame> fight(Player p, int levelId, int battleId) throws Exception {
		// Checking begin here makes a refused begin fail at its own assertion instead of surfacing
		// later as an unexplained finish reply.
		assertEquals(ErrorCodeDefData.SUCCESS, begin(p, levelId, battleId).getReturnCode());
		// All finish frames are returned because one finish can carry several replies at once,
		// such as tower info, the floor drops and the fix menu.
		return p.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
				C2S_Protocol.ChapterFinish.newBuilder().setLevelId(levelId).setBattleEnd(Battles.battleEnd()).build());
	}

	private static S2C_Protocol.TowerInfo tower(List<Frame> frames) throws Exception {
		// Parses the tower-info frame found among the given frames; callers pass the frames of a
		// GM command, a finish, a fix choice, a reset or a sweep.
		return S2C_Protocol.TowerInfo.parseFrom(reply(frames, S2C_CommandEnum.S2C_TOWER_INFO));
	}

	@Test
	void floorsAreClimbedFixedResetAndSwept() throws Exception {
		try (Player p = Battles.gmPlayer("gm_chapter2")) {
			// the tower opens at role level 5 on its first stage
			assertEquals(4001, tower(Battles.gm(p, "changeLevel 5")).getStageId());

			// the Hell level of each stage of floor 1: 3 stars each, the floor chest, a fix menu
			fight(p, 400103, 103);
			fight(p, 400203, 103);
			List<Frame> floor = fight(p, 400303, 103);
			S2C_Protocol.TowerInfo t = tower(floor);
			// Clearing the third stage of floor 1 moves the tower on to stage 4004.
			assertEquals(4004, t.getStageId());
			// Three stages at 3 stars each give 3 × 3 = 9 stars in total.
			assertEquals(9, t.getCurTotalStar());
			// Nothing has been spent yet, so usable stars still equal the total of 9.
			assertEquals(9, t.getCurUsableStar());
			assertTrue(S2C_Protocol.FloorDropInfos.parseFrom(reply(floor, S2C_CommandEnum.S2C_FLOOR_DROP_INFOS)).getDropInfoListCount() > 0);
			// The fix menu pushed with the floor's last finish offers 3 options.
			assertEquals(3, S2C_Protocol.AttributeFixMenu.parseFrom(reply(floor, S2C_CommandEnum.S2C_ATTRIBUTE_FIX_MENU)).getAttributeFixListCount());

			// the next floor waits for a fix to be chosen; the first option costs 3 stars
			assertEquals(ErrorCodeDefData.NEED_CHOICE_ATTRI_FIX, begin(p, 400401, 101).getReturnCode());
			// Index 1 picks the first option of the menu.
			List<Frame> fix = p.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(fix, S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX));
			// Choosing the first fix takes 9 − 3 = 6 usable stars.
			assertEquals(6, tower(fix).getCurUsableStar());
			// The chosen fix is now the only one held.
			assertEquals(1, tower(fix).getAttributeFixListCount());

			// reset (50 diamonds) takes the tower back to its first stage, then floor 1, passed
			// perfectly before, is swept in one go
			S2C_Protocol.FinanceInfo f0 = finance(p);
			List<Frame> reset = p.request(C2S_CommandEnum.C2S_TOWER_RESET, C2S_Protocol.TowerReset.getDefaultInstance());
			// Reset reports success through the generic error code, where 0 means success, not
			// through a result frame.
			assertEquals(0, Player.errorCode(reset));
			assertEquals(4001, tower(reset).getStageId());
			// The 50-diamond price is read from the coin field of FinanceInfo.
			assertEquals(f0.getCoin() - 50, finance(p).getCoin());
			List<Frame> swap = p.request(C2S_CommandEnum.C2S_TOWER_SWAP, C2S_Protocol.TowerSwap.getDefaultInstance());
			// One sweep reward per stage of floor 1, so 3 in all.
			assertEquals(3, S2C_Protocol.TowerSweepInfo.parseFrom(reply(swap, S2C_CommandEnum.S2C_TOWER_SWAP_INFO)).getSweepRewardListCount());
			// The sweep brings the tower back to the floor-2 stage the climb had reached.
			assertEquals(4004, tower(swap).getStageId());
			// After the one reset used above, the reply reports 2 resets left.
			assertEquals(2, tower(swap).getResetLeftTime());
		}
	}

	@Test
	void aLostFloorOffersASecretGoodAndEliteTimesAreBought() throws Exception {
		try (Player p = Battles.gmPlayer("gm_chapter3")) {
			Battles.gm(p, "changeLevel 5");
			// The first level of each floor-1 stage is enough to clear the floor, reaching floor
			// 2.
			fight(p, 400101, 101);
			fight(p, 400201, 101);
			fight(p, 400301, 101);
			// Without this choice the floor-2 begin below would be refused with
			// NEED_CHOICE_ATTRI_FIX.
			p.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build());

			// the boss of the floor-2 Hell level wins the server's run: the round ends, a secret good is offered
			List<Frame> lost = fight(p, 400403, 201);
			// A state of -1 marks the round ended by the lost fight.
			assertEquals(-1, tower(lost).getState());
			int discount = S2C_Protocol.TowerSecretGood.parseFrom(reply(lost, S2C_CommandEnum.S2C_TOWER_SECRET_GOOD)).getDisCountRefId();
			// The offered discount is either of two ids, so the checks below branch on it.
			assertTrue(discount == 1 || discount == 2);
			S2C_Protocol.FinanceInfo f0 = finance(p);
			// Discount 1 means 5 of item 33004 for 50 diamonds; discount 2 means 10 of item 33002
			// for 60 diamonds.
			int item = discount == 1 ? 33004 : 33002;
			int items = Battles.items(p, item);
			assertEquals(ErrorCodeDefData.SUCCESS, result(p.request(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD, C2S_Protocol.BuyTowerSecretGood.getDefaultInstance()),
					S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD));
			assertEquals(f0.getCoin() - (discount == 1 ? 50 : 60), finance(p).getCoin());
			assertEquals(items + (discount == 1 ? 5 : 10), Battles.items(p, item));
			// The good is offered once per lost round, so buying it again is refused.
			assertEquals(ErrorCodeDefData.AWARD_TOWER_SECRET_ERROR, result(p.request(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD,
					C2S_Protocol.BuyTowerSecretGood.getDefaultInstance()), S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD));

			// the elite level (tower reached stage 4003): a win uses one of the 3 daily runs; VIP 0
			// buys 2 more (30 diamonds each), not 3
			List<Frame> elite = fight(p, 500101, 104);
			// One win out of the 3 daily runs leaves 3 − 1 = 2.
			assertEquals(2, S2C_Protocol.TowerEliteTimes.parseFrom(reply(elite, S2C_CommandEnum.S2C_TOWER_ELITE_TIMES)).getTimeLeft());
			S2C_Protocol.FinanceInfo f1 = finance(p);
			// Buys a single extra run.
			List<Frame> buy = p.request(C2S_CommandEnum.C2S_BUY_TOWER_ELITE_TIME, C2S_Protocol.BuyTowerEliteTime.newBuilder().setBuyTime(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(buy, S2C_CommandEnum.S2C_BUY_TOWER_ELITE_TIME_RESULT));
			S2C_Protocol.TowerEliteTimes times = S2C_Protocol.TowerEliteTimes.parseFrom(reply(buy, S2C_CommandEnum.S2C_TOWER_ELITE_TIMES));
			// 2 runs left plus the one bought gives 3.
			assertEquals(3, times.getTimeLeft());
			// Of the 2 purchases VIP 0 allows, 1 remains.
			assertEquals(1, times.getLeftBuyCount());
			assertEquals(f1.getCoin() - 30, finance(p).getCoin());
			// Asking for 2 more runs exceeds the 1 purchase left, so the whole request is refused.
			assertEquals(ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT, result(p.request(C2S_CommandEnum.C2S_BUY_TOWER_ELITE_TIME,
					C2S_Protocol.BuyTowerEliteTime.newBuilder().setBuyTime(2).build()), S2C_CommandEnum.S2C_BUY_TOWER_ELITE_TIME_RESULT));
		}
	}

	@Test
	void aClosedTowerRefusesItsCommands() throws Exception {
		// A plain player, not a GM one, stays at its starting level below the tower's opening
		// level.
		try (Player p = Player.enter()) {
			// level 1: the tower is not open yet
			assertEquals(ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN, begin(p, 400101, 101).getReturnCode());
			// Reset answers through the generic error code, while the fix choice below answers in
			// its own result frame.
			assertEquals(ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN, Player.errorCode(p.request(C2S_CommandEnum.C2S_TOWER_RESET,
					C2S_Protocol.TowerReset.getDefaultInstance())));
			assertEquals(ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN, result(p.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX,
					C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build()), S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX));
			// The sweep answers with TOWER_PRE_NO_PERFECT, not the not-open code the other
			// commands give.
			assertEquals(ErrorCodeDefData.TOWER_PRE_NO_PERFECT, Player.errorCode(p.request(C2S_CommandEnum.C2S_TOWER_SWAP,
					C2S_Protocol.TowerSwap.getDefaultInstance())));
			// Only the absence of a secret-good frame is checked; no result code is asserted for
			// this buy.
			assertTrue(!has(p.request(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD, C2S_Protocol.BuyTowerSecretGood.getDefaultInstance()),
					S2C_CommandEnum.S2C_TOWER_SECRET_GOOD));
		}
	}
}
