/*
 * Tests the grain war with two clients against the shared server, and skips the whole class
 * outside the daily fighting window. Helpers build GrainBattleBegin and GrainBattleEnd requests
 * and parse the matching replies. grainInRound polls because a role's grain is set up only when
 * the server's per-minute round reaches it. The first test raises two GM roles to level 10 and
 * fields extra cards for the attacker. It then raids the defender through the defender's gang, has
 * the defender take revenge, and checks the grain moved and the charges spent. The second test
 * checks that a low-level role is refused.
 */
package com.taldatec.logicserver.grain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.enumflag.EGrainState;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.grain.GrainOpenDefDataManager;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/**
 * Grain war (五灵夺粮): open daily from 00:01 to 23:30 (GrainOpenDef), from role level 10 (OpenControlDef);
 * a role's grain is set up once the server has started the day's round (GrainGlobalModular, each minute).
 */
class GrainTest {

	/**
	 * Grain battle type values, sent both in battle requests and in list queries.
	 */
	private static final int COMMON = 1, REVENGE = 2;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
		// assumeTrue skips every test in the class, rather than failing them, when the grain stage
		// is not Ing.
		assumeTrue(GrainOpenDefDataManager.getInstance().getGrainStage() == EGrainState.Ing, "the grain war is fought from 00:01 to 23:30");
	}

	private static S2C_Protocol.GrainInfo grainInfo(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_ACK_GRAIN_INFO, C2S_Protocol.AckGrainInfo.getDefaultInstance());
		return S2C_Protocol.GrainInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_GRAIN_INFO));
	}

	/** The role's grain once the day's round has reached it (the round starts at the server's first minute). */
	private static S2C_Protocol.GrainInfo grainInRound(Player p) throws Exception {
		S2C_Protocol.GrainInfo info = grainInfo(p);
		// Polls at most 100 times, one second apart, while the rob count is still 0. If the round
		// never comes it returns the last reply, and the caller's assertion reports it.
		for (int i = 0; i < 100 && info.getRobCountLeft() == 0; i++) {
			Thread.sleep(1000);
			info = grainInfo(p);
		}
		return info;
	}

	private static C2S_Protocol.GrainBattleBegin begin(int type, long target, long revengePkId) {
		// Battle id is 0. A common raid passes revengePkId 0; a revenge passes the record's id.
		return C2S_Protocol.GrainBattleBegin.newBuilder().setGrainBattleType(type).setRevengePkId(revengePkId)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setPlayerGUID(target).setBattleID(0)).build();
	}

	private static int beginCode(Player p, int type, long target, long revengePkId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_GRAIN_BATTLE_BEGIN, begin(type, target, revengePkId));
		return S2C_Protocol.GrainBattleBeginReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_GRAIN_BATTLE_BEGIN_RETURN)).getResultCode();
	}

	private static S2C_Protocol.GrainBattleEndReturn end(Player p) throws Exception {
		// Sends an empty BattleEnd, so the server decides the outcome itself.
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_GRAIN_BATTLE_END,
				C2S_Protocol.GrainBattleEnd.newBuilder().setBattleEnd(C2S_Protocol.BattleEnd.getDefaultInstance()).build());
		return S2C_Protocol.GrainBattleEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_GRAIN_BATTLE_END_RETURN));
	}

	/** Puts the three cards the role got at birth into battle positions 3..5. */
	private static void fieldBirthCards(Player p) throws Exception {
		// Collects the ids of the birth cards with ref ids 10010 to 10012 from the frames received
		// when the role joined.
		List<Long> cards = new ArrayList<>();
		for (TestClient.Frame f : p.joinFrames) {
			if (f.id == S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId()) {
				for (S2C_Protocol.CardInfo c : S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(f.body).getChangedCardInfoList()) {
					if (c.getRefId() == 10010 || c.getRefId() == 10011 || c.getRefId() == 10012) {
						cards.add(c.getId());
					}
				}
			}
		}
		// cards.get(i) throws if fewer than three birth cards were found. The replies to the
		// position changes are not checked.
		for (int i = 0; i < 3; i++) {
			p.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION,
					C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(cards.get(i)).setPositionId(3 + i).build());
		}
	}

	@Test
	void aRoleRaidsTheChosenGangsMemberWhoThenTakesRevenge() throws Exception {
		try (Player a = Player.enterAsGm("gm_grain1"); Player b = Player.enterAsGm("gm_grain2")) {
			// Level 10 opens the grain war for both roles.
			a.gm("changeLevel 10");
			b.gm("changeLevel 10");
			// Only the attacker gets the extra cards, so its five cards face the defender's two.
			fieldBirthCards(a);
			S2C_Protocol.GrainInfo aInfo = grainInRound(a);
			S2C_Protocol.GrainInfo bInfo = grainInRound(b);
			// Fresh charges: 5 raids and 3 revenges.
			assertEquals(5, aInfo.getRobCountLeft());
			assertEquals(3, bInfo.getRevengeCountLeft());
			assertTrue(bInfo.getMovableGrain() > 0 && bInfo.getFastenGrain() > 0);
			// A role's total grain is its movable plus its fastened grain.
			assertEquals(bInfo.getMovableGrain() + bInfo.getFastenGrain(), bInfo.getMaxAllGrain());

			// b founds a gang, a picks it as the gang to raid: its members head a's list
			List<TestClient.Frame> f = b.request(C2S_CommandEnum.C2S_CREATE_GANG,
					C2S_Protocol.CreateLeague.newBuilder().setFlag(1).setName("g" + System.nanoTime() % 100000).build());
			// Reads the new gang's id from the S2C_ROLE_GANG_INFO frame. nanoTime modulo 100000
			// keeps the name short and mostly unique.
			long gangId = S2C_Protocol.RoleLeagueInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ROLE_GANG_INFO)).getLeagueID();
			assertTrue(gangId > 0);
			// The reply to the gang choice is not read; the role list fetched next shows its
			// effect.
			a.request(C2S_CommandEnum.C2S_GRAIN_CHOICE_GANG, C2S_Protocol.GrainChoiceGang.newBuilder().setGangPkId(gangId).build());
			f = a.request(C2S_CommandEnum.C2S_ACK_GRAIN_ROLE_LIST, C2S_Protocol.AckGrainRoleList.newBuilder().setGrainBattleType(COMMON).build());
			// getGrainRoleInfoList(0) throws if the list is empty; b must be first.
			S2C_Protocol.GrainRoleInfo first = S2C_Protocol.GrainChallengeList.parseFrom(Player.find(f, S2C_CommandEnum.S2C_GRAIN_CHALLENGE_LIST)).getGrainRoleInfoList(0);
			assertEquals(b.roleId, first.getRoleId());
			assertEquals(bInfo.getMovableGrain() + bInfo.getFastenGrain(), first.getAllGrain());
			int canRob = first.getCanRobGrain(); // RobMovablePercent of b's movable grain
			assertTrue(canRob > 0);

			assertEquals(ErrorCodeDefData.SUCCESS, beginCode(a, COMMON, b.roleId, 0));
			S2C_Protocol.GrainBattleEndReturn end = end(a);
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertTrue(end.getBattleEndReturn().getBattleResult().getStar() > 0, "five cards beat two");
			// The attacker gains exactly the movable grain the list offered, and uses one raid
			// charge, 5 to 4.
			assertEquals(canRob, end.getAwardMovable());
			S2C_Protocol.GrainInfo aAfter = grainInfo(a);
			assertEquals(4, aAfter.getRobCountLeft());
			assertEquals(aInfo.getMovableGrain() + canRob, aAfter.getMovableGrain());
			assertEquals(aInfo.getFastenGrain() + end.getAwardFasten(), aAfter.getFastenGrain());
			// The defender loses exactly the amount the attacker gained.
			assertEquals(bInfo.getMovableGrain() - canRob, grainInfo(b).getMovableGrain());
			// A smaller myLocal means a higher place on the grain ranking.
			assertTrue(grainInfo(a).getMyLocal() < grainInfo(b).getMyLocal(), "a is above b on the grain ranking");

			// b has a revenge record against a
			f = b.request(C2S_CommandEnum.C2S_ACK_GRAIN_ROLE_LIST, C2S_Protocol.AckGrainRoleList.newBuilder().setGrainBattleType(REVENGE).build());
			S2C_Protocol.GrainRevengeList revenge = S2C_Protocol.GrainRevengeList.parseFrom(Player.find(f, S2C_CommandEnum.S2C_GRAIN_REVENGE_LIST));
			// Exactly one revenge record. Its revengePkId is passed to the revenge battle.
			assertEquals(1, revenge.getSize());
			S2C_Protocol.GrainRoleInfo record = revenge.getGrainRoleInfo(0);
			assertEquals(a.roleId, record.getRoleId());
			assertEquals(ErrorCodeDefData.SUCCESS, beginCode(b, REVENGE, a.roleId, record.getRevengePkId()));
			assertEquals(ErrorCodeDefData.SUCCESS, end(b).getReturnCode());
			// The revenge spends one charge, 3 to 2.
			assertEquals(2, grainInfo(b).getRevengeCountLeft());
		}
	}

	@Test
	void aRoleWithoutGrainChargesCannotRaid() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter()) {
			// below level 10 the grain war is not opened, so the role never gets its charges
			assertEquals(0, grainInfo(a).getRobCountLeft());
			// Each battle type is refused with its own count code. The revenge id 1 does not
			// matter once the count check fails.
			assertEquals(ErrorCodeDefData.GRAIN_ROB_COUNT_LESS, beginCode(a, COMMON, b.roleId, 0));
			assertEquals(ErrorCodeDefData.GRAIN_REVENGE_COUNT_LESS, beginCode(a, REVENGE, b.roleId, 1));
		}
	}
}
