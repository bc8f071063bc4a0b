package com.taldatec.logicserver.chapter;

import static com.taldatec.logicserver.chapter.Battles.finance;
import static com.taldatec.logicserver.chapter.Battles.reply;
import static com.taldatec.logicserver.chapter.Battles.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** The fairy palace (仙府): palaces opened by their level, patrols, a friend killing the devil. */
class FairyPalaceTest {

	/**
	 * State values of a palace summary entry, as compared below.
	 */
	private static final int UNLOCK = 0, CAN_CHALLENGE = 1, CAN_PATROL = 2, DEVIL_ING = 4, PATROL_AWARD = 5;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/** Palace ref id -> state, from a summary list reply, for one role. */
	private static Map<Integer, Integer> states(List<Frame> frames, long roleId) throws Exception {
		Map<Integer, Integer> states = new HashMap<Integer, Integer>();
		for (S2C_Protocol.RoleFairyPalaceSummary r : S2C_Protocol.FairyPalaceSummaryList.parseFrom(
				reply(frames, S2C_CommandEnum.S2C_FAIRY_PALACE_SUMMARY_LIST)).getRoleFairyPalaceSummaryListList()) {
			for (S2C_Protocol.FairySummaryInfo s : r.getFairySummaryInfoList()) {
				if (r.getRoleId() == roleId) {
					states.put(s.getFairyRefId(), s.getState());
				}
			}
		}
		return states;
	}

	private static List<Frame> summaries(Player p, long roleId) throws Exception {
		return p.request(C2S_CommandEnum.C2S_GET_FAIRY_PALACE_SUMMARY_LIST, C2S_Protocol.GetFairyPalaceSummaryList.newBuilder().setRoleId(roleId).build());
	}

	private static int patrol(Player p, int fairyRefId, long cardPkId, int mode) throws Exception {
		return result(p.request(C2S_CommandEnum.C2S_PATROL, C2S_Protocol.Patrol.newBuilder().setFairyRefId(fairyRefId).setCardPkId(cardPkId)
				.setModeRefId(mode).build()), S2C_CommandEnum.S2C_PATROL_RETURN);
	}

	/** Pk ids of two of the role's cards other than the main card. */
	private static long[] cards(Player p) throws Exception {
		// The first two cards with ref id 10011 or 10012. An entry stays 0 when fewer such cards
		// exist.
		long[] ids = new long[2];
		int n = 0;
		for (S2C_Protocol.CardInfo c : S2C_Protocol.RoleAllCardInfo.parseFrom(reply(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null), S2C_CommandEnum.S2C_ALL_CARD_INFO)).getAllCardInfoList()) {
			if (n < 2 && (c.getRefId() == 10011 || c.getRefId() == 10012)) {
				ids[n++] = c.getId();
			}
		}
		return ids;
	}

	@Test
	void palacesArePatrolledHelpedAndReadByFriends() throws Exception {
		// Kept out of try-with-resources because the test closes it halfway; the finally block
		// still closes it on failure, so close runs twice when the test passes.
		Player a = Battles.gmPlayer("gm_chapter4");
		try (Player b = Player.enter()) {
			// level 6 opens the palaces: the first can be challenged, the next wait for it
			Battles.gm(a, "changeLevel 6");
			Map<Integer, Integer> s = states(summaries(a, -1), a.roleId);
			// Map equality also proves the role has exactly these three palaces.
			assertEquals(Map.of(1, CAN_CHALLENGE, 2, UNLOCK, 3, UNLOCK), s);

			// winning the palace's level opens its patrol
			Battles.begin(a, 800101, 101);
			List<Frame> won = a.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
					C2S_Protocol.ChapterFinish.newBuilder().setLevelId(800101).setBattleEnd(Battles.battleEnd()).build());
			assertEquals(CAN_PATROL, S2C_Protocol.FairySummaryInfo.parseFrom(reply(won, S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO)).getState());

			// a 4-hour patrol (2 energy); the devil comes at once (palace 1 always invaded)
			long[] cards = cards(a);
			S2C_Protocol.FinanceInfo f0 = finance(a);
			// Mode 1 is the 4-hour patrol; the energy is read before and after it.
			assertEquals(ErrorCodeDefData.SUCCESS, patrol(a, 1, cards[0], 1));
			assertEquals(f0.getEnergy() - 2, finance(a).getEnergy());
			assertEquals(DEVIL_ING, (int) states(summaries(a, -1), a.roleId).get(1));

			// b, a's friend, kills the devil in a's palace and is paid 1000 coin
			a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND, C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(b.roleId).build());
			b.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY, C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());
			S2C_Protocol.FinanceInfo fb = finance(b);
			assertEquals(ErrorCodeDefData.SUCCESS, result(b.request(C2S_CommandEnum.C2S_KILL_DEVIL,
					C2S_Protocol.KillDevil.newBuilder().setBeHelpedRoleId(a.roleId).setFairyRefId(1).build()), S2C_CommandEnum.S2C_KILL_DEVIL_RETURN));
			assertEquals(fb.getMoney() + 1000, finance(b).getMoney());

			// a day later the patrol is over: the pool (the devil's thanks among it) is taken
			Battles.gm(a, "passDay 1");
			assertEquals(PATROL_AWARD, (int) states(summaries(a, -1), a.roleId).get(1));
			S2C_Protocol.FairyDetailInfo detail = S2C_Protocol.FairyDetailInfo.parseFrom(reply(a.request(C2S_CommandEnum.C2S_GET_FAIRY_DETAIL,
					C2S_Protocol.GetFairyDetail.newBuilder().setRoleId(a.roleId).setFairyRefId(1).build()), S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO));
			assertEquals(b.roleId, detail.getKillDevilRoleId());
			assertTrue(detail.getAwardPoolCount() > 1);
			// The count is read before the claim, so the patrol's 2 items show as the difference.
			int items = Battles.items(a, 33009);
			assertEquals(ErrorCodeDefData.SUCCESS, result(a.request(C2S_CommandEnum.C2S_AWARD_PATROL,
					C2S_Protocol.AwardPatrol.newBuilder().setFairyRefId(1).build()), S2C_CommandEnum.S2C_AWARD_PATROL_RETURN));
			assertEquals(items + 2, Battles.items(a, 33009));

			// a goes offline and is unloaded; b reads a's palaces back from the database
			a.close();
			assertTrue(Http.post(GameServer.GM_PORT, "kickRole", "role_id=" + a.roleId).contains("<result>1</result>"));
			// Claiming the award returns palace 1 to patrol and opens palace 2 to challenge.
			assertEquals(Map.of(1, CAN_PATROL, 2, CAN_CHALLENGE, 3, UNLOCK), states(summaries(b, -1), a.roleId));
			assertEquals(a.roleId, S2C_Protocol.FairyDetailInfo.parseFrom(reply(b.request(C2S_CommandEnum.C2S_GET_FAIRY_DETAIL,
					C2S_Protocol.GetFairyDetail.newBuilder().setRoleId(a.roleId).setFairyRefId(2).build()), S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO)).getRoleId());
		} finally {
			a.close();
		}
	}

	@Test
	void patrolRulesRefuseWhatTheyCheck() throws Exception {
		try (Player a = Battles.gmPlayer("gm_chapter5"); Player b = Player.enter()) {
			// no palace before level 6
			assertEquals(ErrorCodeDefData.FAIRY_CAN_FIND_DATA, result(summaries(a, -1), S2C_CommandEnum.S2C_GET_FAIRY_PALACE_SUMMARY_LIST_RETURN));
			Battles.gm(a, "changeLevel 6");
			long[] cards = cards(a);
			assertEquals(ErrorCodeDefData.SUCCESS, patrol(a, 1, cards[0], 1));
			// one card patrols one palace; the 8-hour mode needs VIP 1; a patrol is taken when over
			assertEquals(ErrorCodeDefData.FAIRY_PATROL_ING, patrol(a, 2, cards[0], 1));
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, patrol(a, 2, cards[1], 2));
			assertEquals(ErrorCodeDefData.FAIRY_PATROL_NOT_OVER, result(a.request(C2S_CommandEnum.C2S_AWARD_PATROL,
					C2S_Protocol.AwardPatrol.newBuilder().setFairyRefId(1).build()), S2C_CommandEnum.S2C_AWARD_PATROL_RETURN));
			// no devil in a palace that is not patrolled
			assertEquals(ErrorCodeDefData.FAIRY_NOT_DEVIL, result(b.request(C2S_CommandEnum.C2S_KILL_DEVIL,
					C2S_Protocol.KillDevil.newBuilder().setBeHelpedRoleId(a.roleId).setFairyRefId(2).build()), S2C_CommandEnum.S2C_KILL_DEVIL_RETURN));
		}
	}
}
