/*
 * Plays treasure robbing between client roles and robots. In the first test, a plain role fields
 * its birth cards and robs an accessory piece from a GM role, which is then raised to level 10 and
 * sweeps a robot. The second test checks the refusals for an unknown piece, a target without
 * pieces, a sweep without VIP and a target under a peace token. Each helper sends one request and
 * parses its reply frame, or searches joinFrames, the frames a role received on entering, for
 * birth cards and items. The players of each test are closed by try-with-resources.
 */
package com.taldatec.logicserver.rob;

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

/** Treasure robbing (夺宝) of accessory pieces: the target list, fights, sweeps and the peace token. */
class RobTest {

	/** The two pieces of accessory 14001 (AccessoryPieceDef). */
	private static final int PIECE_1 = 15001, PIECE_2 = 15002;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	private static int energy(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE)).getEnergy();
	}

	/**
	 * Returns the count of the matching piece-type-1 entry, or 0 when the piece is not listed, so
	 * a piece robbed away reads as 0 instead of failing.
	 */
	private static int pieces(Player p, int pieceId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_PIECE_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		for (S2C_Protocol.OutfitPieceInfo i : S2C_Protocol.RoleAllOutfitPieceInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO)).getAllOutfitPieceInfoList()) {
			if (i.getPieceType() == 1 && i.getRefId() == pieceId) {
				return i.getNum();
			}
		}
		return 0;
	}

	/**
	 * Serves both the single rob (count 1) and the sweep (count 5). The battle id is always 0, and
	 * guid names the target role or robot.
	 */
	private static C2S_Protocol.RobBegain rob(long guid, int pieceId, int count) {
		return C2S_Protocol.RobBegain.newBuilder().setItemDefID(pieceId).setCount(count)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setPlayerGUID(guid).setBattleID(0)).build();
	}

	private static int robBegain(Player p, long guid, int pieceId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_ROB_BEGAIN, rob(guid, pieceId, 1));
		return S2C_Protocol.RobBegainReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ROB_BEGAIN_RETURN)).getResultCode();
	}

	private static List<S2C_Protocol.RobbedRoleInfo> robList(Player p, int pieceId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ROBBED_ROLEINFO_LIST,
				C2S_Protocol.RequestRobbedRoleInfoList.newBuilder().setPieceRefId(pieceId).build());
		return S2C_Protocol.RobbedRoleInfoList.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ROBBED_ROLEINFO_LIST)).getRobbedRoleInfoListList();
	}

	private static long freeRobTimer(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_FREE_ROB, C2S_Protocol.NullRequest.getDefaultInstance());
		return S2C_Protocol.LongValue.parseFrom(Player.find(f, S2C_CommandEnum.S2C_FREE_ROB_TIMER)).getLongValue();
	}

	/** Puts the three cards the role got at birth into battle positions 3..5. */
	private static void fieldBirthCards(Player p) throws Exception {
		// Collects the ids of the cards with reference ids 10010, 10011 and 10012 from the card
		// updates received at entry.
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
		// Card i goes to position 3 + i, so positions 3, 4 and 5. If fewer than three cards were
		// found, cards.get throws IndexOutOfBoundsException.
		for (int i = 0; i < 3; i++) {
			p.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION,
					C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(cards.get(i)).setPositionId(3 + i).build());
		}
	}

	/**
	 * Returns the first bag item with the reference id; the AssertionError names the id when none
	 * is found.
	 */
	private static long birthItem(Player p, int itemRefId) throws Exception {
		for (TestClient.Frame f : p.joinFrames) {
			if (f.id == S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId()) {
				for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(f.body).getItemInfoListList()) {
					if (i.getItemRefId() == itemRefId) {
						return i.getItemID();
					}
				}
			}
		}
		throw new AssertionError("no item " + itemRefId);
	}

	private static S2C_Protocol.MailInfo lastMail(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_MAIL_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		S2C_Protocol.AllMailInfo mails = S2C_Protocol.AllMailInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ALL_MAIL_INFO));
		// Takes the last mail in the list; an empty mailbox gives index -1 and the call throws.
		return mails.getAllMailInfo(mails.getAllMailInfoCount() - 1);
	}

	@Test
	void aRoleRobsAnotherRolesPieceAndSweepsARobot() throws Exception {
		try (Player r = Player.enter(); Player t = Player.enterAsGm("gm_rob")) {
			t.gm("addAccessoryPiece " + PIECE_1 + " 1");
			t.gm("addAccessoryPiece " + PIECE_2 + " 1");
			// Without fielded cards r would not have the five cards the star check relies on.
			fieldBirthCards(r);

			List<S2C_Protocol.RobbedRoleInfo> list = robList(r, PIECE_1);
			// Every target offered to a role without pieces must be a named robot, five in all.
			assertEquals(5, list.size());
			for (S2C_Protocol.RobbedRoleInfo i : list) {
				assertTrue(i.getGuid() < 0 && i.getRoleInfo().getRoleName().length() > 0, "robots below level 20");
				// 10000 stands for certainty here, per the assertion message.
				assertEquals(10000, i.getSuccessProbability(), "the first piece is sure");
			}
			assertEquals(0, freeRobTimer(r));

			int energyBefore = energy(r);
			assertEquals(ErrorCodeDefData.SUCCESS, robBegain(r, t.roleId, PIECE_1));
			// The finish request carries an empty BattleEnd, yet the battle must end with at least
			// one star.
			List<TestClient.Frame> f = r.request(C2S_CommandEnum.C2S_ROB_FINISH,
					C2S_Protocol.RobFinish.newBuilder().setBattleEnd(C2S_Protocol.BattleEnd.getDefaultInstance()).build());
			S2C_Protocol.RobEndReturn end = S2C_Protocol.RobEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ROB_FINISH_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertTrue(end.getBattleEndReturn().getBattleResult().getStar() > 0, "five cards beat two");
			// A single rob costs 2 energy.
			assertEquals(energyBefore - 2, energy(r));
			assertEquals(1, pieces(r, PIECE_1));
			assertEquals(0, pieces(t, PIECE_1));
			assertEquals(1, pieces(t, PIECE_2));
			assertEquals(4, lastMail(t).getRefId(), "the robbed role is told by mail");

			// the sweep (VipDef RobContinuation from role level 10) fights a robot until the piece drops
			t.gm("changeLevel 10");
			energyBefore = energy(t);
			// The first robot on t's list is the sweep target.
			long robot = robList(t, PIECE_1).get(0).getGuid();
			f = t.request(C2S_CommandEnum.C2S_ROB_FIVE_TIMES, rob(robot, PIECE_1, 5));
			end = S2C_Protocol.RobEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			// Five fights were asked for but one reward came back, and energy fell by 2, the cost
			// of a single rob. The sweep stopped once the piece dropped.
			assertEquals(1, end.getRobRewardCount());
			assertEquals(energyBefore - 2, energy(t));
			assertEquals(1, pieces(t, PIECE_1));
		}
	}

	@Test
	void robbingOutsideTheRulesIsRefused() throws Exception {
		try (Player r = Player.enter(); Player t = Player.enter()) {
			// no such piece
			assertEquals(ErrorCodeDefData.ROB_ERROR, robBegain(r, -2000000001L, 99999));
			// the target holds no robbable piece
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE, robBegain(r, t.roleId, PIECE_1));
			// sweeping needs VIP (or role level 10)
			List<TestClient.Frame> f = r.request(C2S_CommandEnum.C2S_ROB_FIVE_TIMES, rob(-2000000001L, PIECE_1, 5));
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN,
					S2C_Protocol.RobEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN)).getReturnCode());
			// a peace token (免战牌, item 33013 from the birth drop) protects the target for its Var1 minutes
			f = t.request(C2S_CommandEnum.C2S_USE_ITEM, C2S_Protocol.UseItem.newBuilder().setItemId(birthItem(t, 33013)).setNum(1).build());
			// The timer comes in the reply to the item use itself.
			long timer = S2C_Protocol.LongValue.parseFrom(Player.find(f, S2C_CommandEnum.S2C_FREE_ROB_TIMER)).getLongValue();
			// 60 minutes is 3,600,000 ms; the lower bound of 3,540,000 allows for time passing
			// before the reply is read.
			assertTrue(timer > 59 * 60000L && timer <= 60 * 60000L, "timer " + timer);
			// A separate query confirms the timer is kept on the role, not just reported once.
			assertTrue(freeRobTimer(t) > 59 * 60000L);
			// r's rob of the protected role is refused.
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBED_FREE_ROB, robBegain(r, t.roleId, PIECE_1));
		}
	}
}
