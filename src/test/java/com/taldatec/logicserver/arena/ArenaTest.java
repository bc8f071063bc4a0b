/*
 * Plays the arena against a live server over the socket. Each test opens roles, sends C2S requests
 * and parses the matching S2C reply frames into protobuf messages. The private helpers each wrap
 * one request: the role's own rank, its energy, the opponent list and its newest mail. begain
 * builds the start message that both single fights and five-fight requests use. The tests check
 * that a won fight swaps ranks, costs energy and mails the loser, that one request can hold
 * several fights, and which error codes refuse challenges to the top ten, to unlisted roles,
 * without VIP and without energy.
 */
package com.taldatec.logicserver.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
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
import com.taldatec.support.TestClient;

/** Arena (竞技场): the opponent list, single fights, five fights, ranks swapping on a win. */
class ArenaTest {

	/**
	 * Runs once before the first test. Every test talks to this one server, and nothing here
	 * undoes the rank changes one test makes before the next test runs.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * Asks for rank type 1 and returns the role's own entry from the S2C_MY_RANK_INFO reply. A
	 * smaller rank value is a higher place: beating a role 100 values lower in the number moves
	 * the winner up 100.
	 */
	private static S2C_Protocol.PvpRankInfo myArenaRank(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_MY_RANK_INFO, C2S_Protocol.AckMyPvpRankInfo.newBuilder().setRankType(1).build());
		return S2C_Protocol.MyPvpRankInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_MY_RANK_INFO)).getMyPvpRankInfo();
	}

	/**
	 * Sends an empty finance request and reads the energy from the finance update; the tests take
	 * it before and after fights to check the cost.
	 */
	private static int energy(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE)).getEnergy();
	}

	/**
	 * Fetches the opponent list the server offers this role; challenges are accepted only against
	 * entries of this list.
	 */
	private static S2C_Protocol.ArenaListReturn arenaList(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ARENA_LIST, C2S_Protocol.NullRequest.getDefaultInstance());
		return S2C_Protocol.ArenaListReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_LIST_RETURN));
	}

	/**
	 * Shared by C2S_ARENA_BEGAIN and C2S_ARENA_FIVE_TIMES. guid picks the opponent (robots in the
	 * list have negative guids), count is the number of fights, and the battle id is always 0.
	 */
	private static C2S_Protocol.ArenaBegain begain(long guid, int count) {
		return C2S_Protocol.ArenaBegain.newBuilder().setCount(count)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setPlayerGUID(guid).setBattleID(0)).build();
	}

	/** Puts the three cards the role got at birth into battle positions 3..5. */
	private static void fieldBirthCards(Player p) throws Exception {
		// Reads the card ids from the frames received at login instead of asking the server,
		// keeping only the three birth ref ids.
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
		// The found cards go to positions 3, 4 and 5 in the order they were found. cards.get(i)
		// throws if fewer than three were found, and each change must return SUCCESS.
		for (int i = 0; i < 3; i++) {
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION,
					C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(cards.get(i)).setPositionId(3 + i).build());
			assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.S2CResultCode.parseFrom(Player.find(f, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN)).getResultCode());
		}
	}

	/**
	 * Requests the whole mailbox and treats its last entry as the newest mail. An empty mailbox
	 * makes the index -1 and throws.
	 */
	private static S2C_Protocol.MailInfo lastMail(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_MAIL_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		S2C_Protocol.AllMailInfo mails = S2C_Protocol.AllMailInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ALL_MAIL_INFO));
		return mails.getAllMailInfo(mails.getAllMailInfoCount() - 1);
	}

	@Test
	void aRoleBeatsTheRoleAboveItInTheListAndTheirRanksSwap() throws Exception {
		// b is an ordinary new role. g is a GM role, so it can set its own rank by console
		// command. try-with-resources closes both.
		try (Player b = Player.enter(); Player g = Player.enterAsGm("gm_arena")) {
			fieldBirthCards(b);
			// b's five fielded cards are what the star assertion after the fight relies on.
			int bRank = myArenaRank(b).getRankValue();
			// g (below b, as the newer role) takes the place b's list shows 100 ranks up
			g.gm("changePvpRank " + (bRank - 100));
			int gRank = myArenaRank(g).getRankValue();
			assertEquals(bRank - 100, gRank);

			S2C_Protocol.ArenaListReturn list = arenaList(b);
			assertEquals(ErrorCodeDefData.SUCCESS, list.getResultCode());
			boolean gListed = false, robotListed = false;
			// The |= flags collect over every entry. g must appear at exactly its new rank, and at
			// least one entry must be a robot with a name and a positive battle score.
			for (S2C_Protocol.ArenaRoleInfo r : list.getArenaRoleInfoListList()) {
				gListed |= r.getGuId() == g.roleId && r.getRankIndex() == gRank;
				robotListed |= r.getGuId() < 0 && r.getName().length() > 0 && r.getBattleScroe() > 0;
			}
			assertTrue(gListed, "the role above is in the list");
			assertTrue(robotListed, "robots fill the list");

			int energyBefore = energy(b);
			// A single fight (count 1) against g, whose guid is taken from the list.
			List<TestClient.Frame> f = b.request(C2S_CommandEnum.C2S_ARENA_BEGAIN, begain(g.roleId, 1));
			S2C_Protocol.ArenaBegainReturn begin = S2C_Protocol.ArenaBegainReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, begin.getResultCode());
			assertTrue(begin.getBattleBegainReturn().getBattleDataStr().contains("Red"));

			// Ends the fight with an empty operation string; the result is read from the reply
			// below.
			f = b.request(C2S_CommandEnum.C2S_ARENA_END, C2S_Protocol.ArenaEnd.newBuilder()
					.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setOperation("")).build());
			S2C_Protocol.ArenaEndReturn end = S2C_Protocol.ArenaEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_END_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertEquals(1, end.getBattleEndReturnCount());
			assertTrue(end.getBattleEndReturn(0).getBattleResult().getStar() > 0, "five cards beat two");
			// Worked example: if bRank is 5000, g sits at 4900, so b now holds 4900 (rankNow)
			// after moving up 100 places (rankUp). One fight costs 2 energy.
			S2C_Protocol.PvpRankUpReward up = S2C_Protocol.PvpRankUpReward.parseFrom(Player.find(f, S2C_CommandEnum.S2C_PVP_RANK_UP_REWARD));
			assertEquals(gRank, up.getRankNow());
			assertEquals(100, up.getRankUp());
			assertEquals(energyBefore - 2, energy(b));

			// The two ranks swap: b takes g's old rank and g drops to b's.
			assertEquals(gRank, myArenaRank(b).getRankValue());
			assertEquals(bRank, myArenaRank(g).getRankValue());
			S2C_Protocol.MailInfo mail = lastMail(g);
			assertEquals(2, mail.getRefId(), "the loser is told by mail that it dropped");
			assertEquals(String.valueOf(bRank), mail.getParams(2)); // after the empty first parameter and b's name
		}
	}

	@Test
	void fiveTimesFightsTheChosenCountInOneRequest() throws Exception {
		try (Player g = Player.enterAsGm("gm_arena5")) {
			// The extra 20 energy covers the three fights below at 2 each.
			g.gm("changeLevel 10"); // VipDef: RankContinuation 5 from role level 10
			g.gm("addEnergy 20");
			int rank = myArenaRank(g).getRankValue();
			long target = 0;
			// Keeps the last entry that is above g (a smaller rank value), outside the top ten and
			// not the entry whose guid is -g.roleId. If none matches, target stays 0 and the next
			// assertion fails.
			for (S2C_Protocol.ArenaRoleInfo r : arenaList(g).getArenaRoleInfoListList()) {
				if (r.getGuId() != -g.roleId && r.getRankIndex() > 10 && r.getRankIndex() < rank) {
					target = r.getGuId();
				}
			}
			assertTrue(target != 0, "an opponent above, below the top ten");
			int energyBefore = energy(g);
			// Asks for 3 fights in one request. The reply carries one result per fight plus the
			// rewards, and the energy drops by 3 × 2 = 6.
			List<TestClient.Frame> f = g.request(C2S_CommandEnum.C2S_ARENA_FIVE_TIMES, begain(target, 3));
			S2C_Protocol.ArenaEndReturn end = S2C_Protocol.ArenaEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertEquals(3, end.getBattleEndReturnCount());
			assertTrue(end.getArenaRewardCount() > 0);
			assertEquals(energyBefore - 3 * 2, energy(g));
		}
	}

	@Test
	void challengesOutsideTheRulesAreRefused() throws Exception {
		// Two fresh ordinary roles; b is new, so it is not in a's list.
		try (Player a = Player.enter(); Player b = Player.enter()) {
			S2C_Protocol.ArenaListReturn list = arenaList(a);
			long top = 0;
			// Finds the guid of the rank-1 entry; if no entry had rank 1, top would stay 0.
			for (S2C_Protocol.ArenaRoleInfo r : list.getArenaRoleInfoListList()) {
				if (r.getRankIndex() == 1) {
					top = r.getGuId();
				}
			}
			// the first place is listed, but a role below rank 20 may not challenge the top ten
			List<TestClient.Frame> f = a.request(C2S_CommandEnum.C2S_ARENA_BEGAIN, begain(top, 1));
			assertEquals(ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE,
					S2C_Protocol.ArenaBegainReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN)).getResultCode());
			// a role that is not in the list
			f = a.request(C2S_CommandEnum.C2S_ARENA_BEGAIN, begain(b.roleId, 1));
			assertEquals(ErrorCodeDefData.ARENA_ERROR_NOT_IN_LIST,
					S2C_Protocol.ArenaBegainReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN)).getResultCode());
			// five fights in one go need VIP (or role level 10)
			f = a.request(C2S_CommandEnum.C2S_ARENA_FIVE_TIMES, begain(-a.roleId, 5));
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN,
					S2C_Protocol.ArenaEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN)).getReturnCode());
			// a fight costs 2 energy (level-ups give some back): fight until it runs out
			for (int energy = energy(a); energy >= 2; energy = energy(a)) {
				a.request(C2S_CommandEnum.C2S_ARENA_BEGAIN, begain(-a.roleId, 1));
				// Ends each fight with a default BattleEnd, and the end must still return SUCCESS.
				f = a.request(C2S_CommandEnum.C2S_ARENA_END, C2S_Protocol.ArenaEnd.newBuilder().setBattleEnd(C2S_Protocol.BattleEnd.getDefaultInstance()).build());
				assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.ArenaEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_END_RETURN)).getReturnCode());
			}
			// With less than 2 energy left, even a robot challenge is refused with ENERGY_LESS.
			f = a.request(C2S_CommandEnum.C2S_ARENA_BEGAIN, begain(-a.roleId, 1));
			assertEquals(ErrorCodeDefData.ENERGY_LESS,
					S2C_Protocol.ArenaBegainReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN)).getResultCode());
		}
	}
}
