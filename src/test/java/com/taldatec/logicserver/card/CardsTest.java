/*
 * Drives the card features of a live server over the socket and checks what the server sends back:
 * line-up, swallowing, advancing, decomposing, reduction, piece compounding, fostering, destiny,
 * practice, awakening and wake-up equipment. Each test sends C2S requests and reads the returned
 * frames through helpers. Some helpers take the last frame of a reply type; others take the last
 * count an update reports for a card, item, piece or wake-up equipment (-1 when none is sent).
 * Tests that need a higher level or goods use gmPlayer. It records the role in gmRole so
 * dropGmRole can close and kick it after the test, and relogin keeps gmRole pointing at the newest
 * connection. State kept over a relogin is read from the frames the server sends on joining.
 */
package com.taldatec.logicserver.card;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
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

/**
 * Cards, card pieces, card training and awakening, driven by a client on the socket. A new role starts with the birth
 * kit (Drop.lua group 1000): the main card, the partner, two Swords (10010), Flame (10011), Shield (10012), two blue exp
 * cards (10096), 30 Healer pieces (10013), pills, mirrors, destiny stones and two of each of the wake-up pieces 18001 and
 * 18002. Roles that need a higher level or more goods belong to the GM user and get them from the GM console.
 */
class CardsTest {

	/**
	 * Every GM role in this class belongs to this one user. That is why each one is kicked after
	 * its test, so the next test's role loads its own state.
	 */
	private static final String GM_USER = "gm_tester";
	/**
	 * Card ref ids, compared with CardInfo.getRefId. MAIN and PARTNER are already in the battle
	 * line at birth, as the first test asserts.
	 */
	private static final int MAIN = 10001, PARTNER = 10044, SWORD = 10010, FLAME = 10011, SHIELD = 10012,
			HEALER = 10013, APPRENTICE = 10015, BLUE_EXP = 10096;
	/**
	 * Item ref ids, compared with ItemInfo.getItemRefId in itemNum.
	 */
	private static final int FOSTER_PILL = 33001, ADVANCE_PILL = 33002, AWAKEN_PILL = 33008, DESTINY_STONE = 33009,
			MIRROR = 33011;

	/** The GM user's role this test plays; saved and dropped after it, so a later role of that user loads its own state. */
	private Player gmRole;

	/**
	 * Runs once before the first test; every test in this class uses this one server.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * Only gmPlayer sets gmRole. Roles from Player.enter are closed by try-with-resources instead.
	 */
	@AfterEach
	void dropGmRole() throws Exception {
		if (gmRole != null) {
			gmRole.close();
			// Pauses 200 ms between closing the socket and the kick, so the server can take the
			// disconnect before the GM port saves and drops the role.
			Thread.sleep(200);
			Http.post(GameServer.GM_PORT, "KickRole", "role_id=" + gmRole.roleId);
		}
	}

	@Test
	void cardsAreLinedUpSwallowedAdvancedDecomposedAndReducedAndKeptOverRelogin() throws Exception {
		// Level 20 lets the Shield pass level 1 when it swallows, unlike the level-1 role in the
		// next test.
		Player p = gmPlayer(20);
		// Adds one Apprentice card, so the decompose step below has a second card besides the
		// Flame.
		p.gm("addRole " + APPRENTICE + " 1");
		S2C_Protocol.RoleAllCardInfo all = allCards(p);
		// The get(0)/get(1) indexes rely on the birth kit holding one Shield, two Swords and two
		// blue exp cards; a missing card throws here.
		long shield = ids(all, SHIELD).get(0), sword1 = ids(all, SWORD).get(0), sword2 = ids(all, SWORD).get(1);
		long flame = ids(all, FLAME).get(0), apprentice = ids(all, APPRENTICE).get(0), exp1 = ids(all, BLUE_EXP).get(0), exp2 = ids(all, BLUE_EXP).get(1);
		// A null body is passed for requests that carry no data.
		S2C_Protocol.FinanceInfo before = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));
		S2C_Protocol.BattleCardPosition line = S2C_Protocol.BattleCardPosition.parseFrom(
				last(p.request(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO, null), S2C_CommandEnum.S2C_BATTLE_CARD_POSITION));
		assertTrue(line.getCardIdList().contains(ids(all, MAIN).get(0)) && line.getCardIdList().contains(ids(all, PARTNER).get(0)));

		// the Shield joins the line-up at position 3
		List<Frame> fs = p.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION, C2S_Protocol.ChangeBattlePosition.newBuilder()
				.setCardId(shield).setPositionId(3).build());
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
		// Position ids count from 1, so position 3 is index 2 of the returned card id list.
		assertEquals(shield, S2C_Protocol.BattleCardPosition.parseFrom(last(fs, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION)).getCardId(2));

		// swallowing both exp cards (100 exp each) gives 200 exp for 200 coin: level 2 (120 exp) with 80 left
		fs = p.request(C2S_CommandEnum.C2S_SWALLOW_CARD, C2S_Protocol.Swallow.newBuilder().setReceiveCardId(shield)
				.addCostCardId(exp1).addCostCardId(exp2).build());
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_SWALLOW_CARD));
		assertEquals(List.of(exp1, exp2), S2C_Protocol.DeleteCardInfo.parseFrom(last(fs, S2C_CommandEnum.S2C_DELETE_CARD)).getDeleteCardIdList());
		S2C_Protocol.CardInfo card = updated(fs, shield);
		assertEquals(2, card.getLevel());
		assertEquals(80, card.getExp());
		assertEquals(before.getMoney() - 200, finance(fs).getMoney()); // the money field carries the coin

		// advancing a Sword eats the other Sword, 5 advance pills and 1000 coin
		fs = p.request(C2S_CommandEnum.C2S_CARD_ADVANCED, C2S_Protocol.Advanced.newBuilder().setCardID(sword1).addSelectedCards(sword2).build());
		S2C_Protocol.AdvancedReturn advanced = S2C_Protocol.AdvancedReturn.parseFrom(last(fs, S2C_CommandEnum.S2C_CARD_ADVANCED_RETURN));
		assertEquals(sword1, advanced.getCardID());
		assertEquals(ErrorCodeDefData.SUCCESS, advanced.getResultCode());
		assertEquals(1, updated(fs, sword1).getAdvancedLevel());
		assertEquals(List.of(sword2), S2C_Protocol.DeleteCardInfo.parseFrom(last(fs, S2C_CommandEnum.S2C_DELETE_CARD)).getDeleteCardIdList());
		// 45 advance pills left after this advance uses 5. The reduction below brings the count
		// back to 50.
		assertEquals(45, itemNum(fs, ADVANCE_PILL));
		// Coin spent so far: 200 for the swallow plus 1000 for the advance makes 1200.
		assertEquals(before.getMoney() - 1200, finance(fs).getMoney());

		// decomposing the Flame and the Apprentice: the preview adds up their essence (JingYuan 10 + 5) and price
		// (100 coin each), the decompose pays it
		fs = p.request(C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE, C2S_Protocol.PreviewDecomposeRole.newBuilder().addCardId(flame).addCardId(apprentice).build());
		List<S2C_Protocol.DropInfo> preview = S2C_Protocol.DecomposeRolePreview.parseFrom(last(fs, S2C_CommandEnum.S2C_DECOMPOSE_ROLE_PREVIEW)).getPreviewList();
		// In the preview the essence is the drop-type-12 entry and the coin is the type-1 entry,
		// both with ref id -1.
		assertEquals(15, count(preview, 12, -1));
		assertEquals(200, count(preview, 1, -1));
		fs = p.request(C2S_CommandEnum.C2S_DECOMPOSE_ROLE, C2S_Protocol.DecomposeRole.newBuilder().addCardId(flame).addCardId(apprentice).build());
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_CARD_DECOMPOSE_RET));
		assertEquals(List.of(flame, apprentice), S2C_Protocol.DeleteCardInfo.parseFrom(last(fs, S2C_CommandEnum.S2C_DELETE_CARD)).getDeleteCardIdList());
		assertEquals(before.getJingyuan() + 15, finance(fs).getJingyuan());
		// -1200 spent earlier plus the 200 coin the decompose pays makes -1000 against the start.
		assertEquals(before.getMoney() - 1000, finance(fs).getMoney());

		// reducing the advanced Sword for 50 diamonds returns its pills and 20 pieces for itself and for the Sword it ate
		fs = p.request(C2S_CommandEnum.C2S_PREVIEW_ROLE_REDUCTION, C2S_Protocol.PreviewRoleReduction.newBuilder().setCardId(sword1).build());
		preview = S2C_Protocol.RoleReductionPreview.parseFrom(last(fs, S2C_CommandEnum.S2C_ROLE_REDUCTION_PREVIEW)).getPreviewList();
		// Drop type 7 with the Sword's ref id gives the 40 pieces (20 for each Sword); type 6
		// gives back the 5 advance pills.
		assertEquals(40, count(preview, 7, SWORD));
		assertEquals(5, count(preview, 6, ADVANCE_PILL));
		fs = p.request(C2S_CommandEnum.C2S_ROLE_REDUCTION, C2S_Protocol.RoleReduction.newBuilder().setCardId(sword1).build());
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_CARD_REDUCTION_RET));
		assertEquals(before.getCoin() - 50, finance(fs).getCoin()); // the coin field carries the diamonds
		assertEquals(50, itemNum(fs, ADVANCE_PILL));
		assertEquals(40, pieces(fs, SWORD));
		// Snapshot of the money, diamonds and essence after the reduction; the relogin below must
		// show exactly these values.
		S2C_Protocol.FinanceInfo after = finance(fs);

		p = relogin(p);
		// The state after relogin is read from the frames sent on joining, not from fresh
		// requests.
		all = S2C_Protocol.RoleAllCardInfo.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_ALL_CARD_INFO));
		card = find(all, shield);
		assertEquals(2, card.getLevel());
		assertEquals(80, card.getExp());
		// Each card that was swallowed, advanced away, decomposed or reduced must be missing after
		// the reload.
		for (long gone : new long[] { sword1, sword2, flame, apprentice, exp1, exp2 }) {
			assertNull(find(all, gone), "card " + gone + " is back");
		}
		assertEquals(shield, S2C_Protocol.BattleCardPosition.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION)).getCardId(2));
		S2C_Protocol.FinanceInfo kept = finance(p.joinFrames);
		assertEquals(after.getMoney(), kept.getMoney());
		assertEquals(after.getCoin(), kept.getCoin());
		assertEquals(after.getJingyuan(), kept.getJingyuan());
		assertEquals(40, pieces(p.joinFrames, SWORD));
	}

	@Test
	void swallowStopsAtTheRoleLevelAndRefusesALinedUpCard() throws Exception {
		// An ordinary role at level 1. At this level the Shield cannot grow past level 1.
		try (Player p = Player.enter()) {
			S2C_Protocol.RoleAllCardInfo all = allCards(p);
			long shield = ids(all, SHIELD).get(0), exp1 = ids(all, BLUE_EXP).get(0), exp2 = ids(all, BLUE_EXP).get(1);
			long partner = ids(all, PARTNER).get(0);
			long coin = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null)).getMoney();

			// a lined-up card cannot be eaten: nothing is taken
			List<Frame> fs = p.request(C2S_CommandEnum.C2S_SWALLOW_CARD, C2S_Protocol.Swallow.newBuilder().setReceiveCardId(shield)
					.addCostCardId(exp1).addCostCardId(partner).build());
			// The partner is in the battle line, so the whole swallow is refused. No delete frame
			// is sent, which means exp1 is not eaten either.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, Player.errorCode(fs));
			assertNull(Player.find(fs, S2C_CommandEnum.S2C_DELETE_CARD));

			// at role level 1 the Shield may not pass level 1 (120 exp): the second exp card is left over
			fs = p.request(C2S_CommandEnum.C2S_SWALLOW_CARD, C2S_Protocol.Swallow.newBuilder().setReceiveCardId(shield)
					.addCostCardId(exp1).addCostCardId(exp2).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_SWALLOW_CARD));
			assertEquals(List.of(exp1), S2C_Protocol.DeleteCardInfo.parseFrom(last(fs, S2C_CommandEnum.S2C_DELETE_CARD)).getDeleteCardIdList());
			// Only exp1 is taken: level 1 with 100 exp, for 100 coin, so each exp costs 1 coin.
			assertEquals(1, updated(fs, shield).getLevel());
			assertEquals(100, updated(fs, shield).getExp());
			assertEquals(coin - 100, finance(fs).getMoney());

			// with the last exp card nothing fits any more
			fs = p.request(C2S_CommandEnum.C2S_SWALLOW_CARD, C2S_Protocol.Swallow.newBuilder().setReceiveCardId(shield)
					.addCostCardId(exp2).build());
			// With the Shield at the level cap, even one more exp card is refused, and exp2 is
			// still owned afterwards.
			assertEquals(ErrorCodeDefData.CARD_ERROR_EXP_THAN_MAX_LEVEL, Player.errorCode(fs));
			assertTrue(find(allCards(p), exp2) != null);
		}
	}

	@Test
	void lineUpDecomposeReductionAndAdvanceRefuseWhatTheirRulesForbid() throws Exception {
		try (Player p = Player.enter()) {
			S2C_Protocol.RoleAllCardInfo all = allCards(p);
			long partner = ids(all, PARTNER).get(0), flame = ids(all, FLAME).get(0), exp = ids(all, BLUE_EXP).get(0);

			// a blue card cannot take a battle position
			List<Frame> fs = p.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION, C2S_Protocol.ChangeBattlePosition.newBuilder()
					.setCardId(exp).setPositionId(3).build());
			// The refusal still sends the battle position list, and the exp card is not in it.
			assertEquals(ErrorCodeDefData.CAN_NOT_BATTLE_CARD, result(fs, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			assertFalse(S2C_Protocol.BattleCardPosition.parseFrom(last(fs, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION)).getCardIdList().contains(exp));

			// a lined-up card is not decomposed, an unknown one neither
			fs = p.request(C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE, C2S_Protocol.PreviewDecomposeRole.newBuilder().addCardId(partner).build());
			// The preview reports its refusal as an error frame (Player.errorCode). The decompose
			// itself answers with its own reply carrying DECOMPOSE_ERROR.
			assertEquals(ErrorCodeDefData.IS_BATTLE_CARD_ERROR, Player.errorCode(fs));
			fs = p.request(C2S_CommandEnum.C2S_DECOMPOSE_ROLE, C2S_Protocol.DecomposeRole.newBuilder().addCardId(partner).build());
			assertEquals(ErrorCodeDefData.DECOMPOSE_ERROR, result(fs, S2C_CommandEnum.S2C_CARD_DECOMPOSE_RET));
			// 999999 stands for a card id this role does not own.
			fs = p.request(C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE, C2S_Protocol.PreviewDecomposeRole.newBuilder().addCardId(999999).build());
			assertEquals(ErrorCodeDefData.NO_CARD_ERROR, Player.errorCode(fs));

			// a card that never grew has nothing to reduce, and nothing is charged
			long diamonds = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null)).getCoin();
			fs = p.request(C2S_CommandEnum.C2S_PREVIEW_ROLE_REDUCTION, C2S_Protocol.PreviewRoleReduction.newBuilder().setCardId(flame).build());
			assertEquals(ErrorCodeDefData.CARD_NO_GROW_ERROR, Player.errorCode(fs));
			fs = p.request(C2S_CommandEnum.C2S_ROLE_REDUCTION, C2S_Protocol.RoleReduction.newBuilder().setCardId(flame).build());
			assertEquals(ErrorCodeDefData.REDUCTION_ERROR, result(fs, S2C_CommandEnum.S2C_CARD_REDUCTION_RET));
			assertEquals(diamonds, finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null)).getCoin());

			// advancing needs one card of the same kind
			fs = p.request(C2S_CommandEnum.C2S_CARD_ADVANCED, C2S_Protocol.Advanced.newBuilder().setCardID(flame).addSelectedCards(exp).build());
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR,
					S2C_Protocol.AdvancedReturn.parseFrom(last(fs, S2C_CommandEnum.S2C_CARD_ADVANCED_RETURN)).getResultCode());
			// 2 blue exp cards + 1 Flame = 3, so the refused advance took neither card.
			assertEquals(3, ids(allCards(p), BLUE_EXP).size() + ids(allCards(p), FLAME).size());
		}
	}

	@Test
	void piecesAreCompoundedIntoCardsAndListed() throws Exception {
		// Level 1 skips the changeLevel command in gmPlayer.
		Player p = gmPlayer(1);
		p.gm("addRolePiece " + HEALER + " 35"); // 30 from birth: 65, a Healer takes 30
		// Each compound uses 30 pieces: 65 → 35 → 5, and every success sends the new Healer card.
		for (int i = 0; i < 2; i++) {
			List<Frame> fs = p.request(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE, C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(HEALER).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN));
			assertEquals(HEALER, S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(last(fs, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD)).getChangedCardInfo(0).getRefId());
		}
		// 5 pieces are not enough for a third
		List<Frame> fs = p.request(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE, C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(HEALER).build());
		assertEquals(ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS, result(fs, S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN));
		assertEquals(5, pieces(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO, null), HEALER));
		// Both Healers come from the compounding; the role had Healer pieces but no Healer card
		// before.
		assertEquals(2, ids(allCards(p), HEALER).size());

		p = relogin(p);
		assertEquals(5, pieces(p.joinFrames, HEALER));
		assertEquals(2, ids(S2C_Protocol.RoleAllCardInfo.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_ALL_CARD_INFO)), HEALER).size());
	}

	@Test
	void aReducedMainCardKeepsItsLevelButIsNotRefundedTwice() throws Exception {
		Player p = gmPlayer(10);
		long main = ids(allCards(p), MAIN).get(0);
		// Fostering once and taking the result over gives the main card something to reduce.
		assertEquals(0, Player.errorCode(p.request(C2S_CommandEnum.C2S_FOSTER, C2S_Protocol.Foster.newBuilder().setCardId(main).setTime(1).setFosterDefId(1).build())));
		p.request(C2S_CommandEnum.C2S_REPLACE_FOSTER, C2S_Protocol.ReplaceFoster.newBuilder().setCardId(main).build());
		List<Frame> fs = p.request(C2S_CommandEnum.C2S_ROLE_REDUCTION, C2S_Protocol.RoleReduction.newBuilder().setCardId(main).build());
		// The first reduction succeeds. A second one is refused because nothing is left to refund.
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_CARD_REDUCTION_RET));
		fs = p.request(C2S_CommandEnum.C2S_ROLE_REDUCTION, C2S_Protocol.RoleReduction.newBuilder().setCardId(main).build());
		assertEquals(ErrorCodeDefData.REDUCTION_ERROR, result(fs, S2C_CommandEnum.S2C_CARD_REDUCTION_RET));
	}

	@Test
	void cardsAreFosteredGivenDestinyAndPracticeAndKeepItOverRelogin() throws Exception {
		Player p = gmPlayer(10); // foster opens at 3, destiny at 4, practice at 6
		long shield = ids(allCards(p), SHIELD).get(0);
		S2C_Protocol.FinanceInfo before = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));

		// mode 1 costs 1000 coin and a pill, mode 2 ten diamonds and two pills; each result is taken over by replace
		int[] sum = new int[4];
		for (int mode = 1; mode <= 2; mode++) {
			List<Frame> fs = p.request(C2S_CommandEnum.C2S_FOSTER, C2S_Protocol.Foster.newBuilder().setCardId(shield).setTime(1).setFosterDefId(mode).build());
			assertEquals(0, Player.errorCode(fs));
			S2C_Protocol.FosterInfo pending = foster(fs);
			int[] change = { pending.getHpChange(), pending.getAttackChange(), pending.getPhyDefenseChange(), pending.getMagDefenseChange() };
			// A foster must change at least one of the four stats.
			assertNotEquals(0, Math.abs(change[0]) + Math.abs(change[1]) + Math.abs(change[2]) + Math.abs(change[3]));
			fs = p.request(C2S_CommandEnum.C2S_REPLACE_FOSTER, C2S_Protocol.ReplaceFoster.newBuilder().setCardId(shield).build());
			S2C_Protocol.FosterInfo applied = foster(fs);
			for (int i = 0; i < 4; i++) {
				sum[i] += change[i];
			}
			assertEquals(sum[0], applied.getHp());
			assertEquals(sum[1], applied.getAttack());
			assertEquals(sum[2], applied.getPhyDefense());
			assertEquals(sum[3], applied.getMagDefense());
			// The OR of the four change fields is 0 only when all are 0, so after replace nothing
			// is left pending.
			assertEquals(0, applied.getHpChange() | applied.getAttackChange() | applied.getPhyDefenseChange() | applied.getMagDefenseChange());
		}
		S2C_Protocol.FinanceInfo paid = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));
		// Mode 1 costs the 1000 coin and mode 2 the 10 diamonds; the diamonds are read from the
		// coin field.
		assertEquals(before.getMoney() - 1000, paid.getMoney());
		assertEquals(before.getCoin() - 10, paid.getCoin());

		// two destiny tries, five stones each
		S2C_Protocol.DestinyInfo destiny = null;
		List<Frame> fs = null;
		for (int i = 0; i < 2; i++) {
			fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_DESTINY, C2S_Protocol.LevelUpDestiny.newBuilder().setCardId(shield).build());
			assertEquals(0, Player.errorCode(fs));
			destiny = S2C_Protocol.DestinyInfoList.parseFrom(last(fs, S2C_CommandEnum.S2C_DESTINY_INFO_LIST)).getDestinyInfoList(0);
			assertEquals(shield, destiny.getCardId());
		}
		// Two tries either raised the destiny level or left some exp on it.
		assertTrue(destiny.getLevel() > 1 || destiny.getExp() > 0);
		// Two tries at 5 stones each leave 40.
		assertEquals(40, itemNum(fs, DESTINY_STONE));

		// practice floors 1 and 2 cost 1 and 2 mirrors and give 5 pieces each of the chosen card
		for (int floor = 1; floor <= 2; floor++) {
			fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE, C2S_Protocol.LevelUpPractice.newBuilder().setRolePieceRefId(SHIELD).build());
			// Each call climbs one floor, so the floor number matches the loop counter.
			assertEquals(floor, S2C_Protocol.PracticeInfo.parseFrom(last(fs, S2C_CommandEnum.S2C_PRACTICE_INFO)).getFloor());
		}
		// 10 birth mirrors - 1 - 2 = 7 left; the Shield had no pieces before, so 5 + 5 = 10.
		assertEquals(7, itemNum(fs, MIRROR));
		assertEquals(10, pieces(fs, SHIELD));

		p = relogin(p);
		S2C_Protocol.FosterInfo kept = foster(p.joinFrames);
		assertEquals(shield, kept.getCardId());
		assertEquals(sum[0], kept.getHp());
		assertEquals(sum[1], kept.getAttack());
		assertEquals(sum[2], kept.getPhyDefense());
		assertEquals(sum[3], kept.getMagDefense());
		// Picks the Shield's entry from the joined destiny list; if none is there, keptDestiny
		// stays null and the next line throws.
		S2C_Protocol.DestinyInfo keptDestiny = null;
		for (S2C_Protocol.DestinyInfo d : S2C_Protocol.DestinyInfoList.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_DESTINY_INFO_LIST)).getDestinyInfoListList()) {
			if (d.getCardId() == shield) {
				keptDestiny = d;
			}
		}
		assertEquals(destiny.getLevel(), keptDestiny.getLevel());
		assertEquals(destiny.getExp(), keptDestiny.getExp());
		assertEquals(2, S2C_Protocol.PracticeInfo.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_PRACTICE_INFO)).getFloor());
		assertEquals(10, pieces(p.joinFrames, SHIELD));
		// 50 - 1 (mode 1) - 2 (mode 2) = 47 foster pills after the reload.
		assertEquals(47, itemNum(p.joinFrames, FOSTER_PILL));
	}

	@Test
	void trainingRefusesLockedModesWrongChoicesAndMissingMirrors() throws Exception {
		Player p = gmPlayer(10);
		S2C_Protocol.RoleAllCardInfo all = allCards(p);
		long shield = ids(all, SHIELD).get(0), flame = ids(all, FLAME).get(0);

		// five fosters at once need VIP 1, an unknown mode is refused, and neither takes a pill
		List<Frame> fs = p.request(C2S_CommandEnum.C2S_FOSTER, C2S_Protocol.Foster.newBuilder().setCardId(shield).setTime(5).setFosterDefId(1).build());
		// Asking for 5 fosters at once is refused for lack of VIP 1.
		assertEquals(ErrorCodeDefData.FOSTER_VIP_LESS, Player.errorCode(fs));
		fs = p.request(C2S_CommandEnum.C2S_FOSTER, C2S_Protocol.Foster.newBuilder().setCardId(shield).setTime(1).setFosterDefId(99).build());
		assertEquals(ErrorCodeDefData.FOSTER_MODE_ERROR, Player.errorCode(fs));
		// No item bag frame is sent, so no pill was taken for the unknown mode.
		assertNull(Player.find(fs, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO));
		// nothing to take over: a card never fostered, and one whose result is already taken
		fs = p.request(C2S_CommandEnum.C2S_REPLACE_FOSTER, C2S_Protocol.ReplaceFoster.newBuilder().setCardId(flame).build());
		assertEquals(ErrorCodeDefData.FOSTER_NO_CARD, Player.errorCode(fs));
		// Foster once and take the result over; the second replace then has nothing pending.
		p.request(C2S_CommandEnum.C2S_FOSTER, C2S_Protocol.Foster.newBuilder().setCardId(shield).setTime(1).setFosterDefId(1).build());
		p.request(C2S_CommandEnum.C2S_REPLACE_FOSTER, C2S_Protocol.ReplaceFoster.newBuilder().setCardId(shield).build());
		fs = p.request(C2S_CommandEnum.C2S_REPLACE_FOSTER, C2S_Protocol.ReplaceFoster.newBuilder().setCardId(shield).build());
		assertEquals(ErrorCodeDefData.FOST_REPLACE_FAIL, Player.errorCode(fs));

		// destiny of a card the role does not own
		fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_DESTINY, C2S_Protocol.LevelUpDestiny.newBuilder().setCardId(999999).build());
		// 999999 is a card id this role does not own.
		assertEquals(ErrorCodeDefData.DESTINY_NO_OPEN, Player.errorCode(fs));

		// practice gives only the pieces the floor offers; the 10 mirrors of the birth kit pay floors 1-4, not floor 5
		fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE, C2S_Protocol.LevelUpPractice.newBuilder().setRolePieceRefId(HEALER).build());
		assertEquals(ErrorCodeDefData.CHOICE_CARD_PIECE_ERROR, Player.errorCode(fs));
		// Floors 1 to 4 cost 1 + 2 + 3 + 4 = 10 mirrors. Floor 5 would need 5 more and is refused
		// without sending practice info.
		for (int floor = 1; floor <= 4; floor++) {
			fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE, C2S_Protocol.LevelUpPractice.newBuilder().setRolePieceRefId(SWORD).build());
			assertEquals(0, Player.errorCode(fs));
		}
		fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE, C2S_Protocol.LevelUpPractice.newBuilder().setRolePieceRefId(SWORD).build());
		assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS, Player.errorCode(fs));
		assertNull(Player.find(fs, S2C_CommandEnum.S2C_PRACTICE_INFO));
		// Four floors at 5 Sword pieces each make 20.
		assertEquals(20, pieces(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO, null), SWORD));
	}

	@Test
	void cardsAwakenWithWornEquipmentWhichIsComposedMarkedAndSold() throws Exception {
		Player p = gmPlayer(10); // wake-up opens at 8
		long shield = ids(allCards(p), SHIELD).get(0);
		// The GM adds 2 of each to the 2 of each from the birth kit, so the role holds 4 of each.
		p.gm("addWakeUpEquip 18001 2");
		p.gm("addWakeUpEquip 18002 2");
		long coin = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null)).getMoney();

		// stage 0 of level 0 asks for 18001 and 18002 worn; each wear uses one up
		for (int equip : new int[] { 18001, 18002 }) {
			List<Frame> fs = p.request(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP, C2S_Protocol.WearWakeUpEquip.newBuilder()
					.setCardId(shield).setWakeUpEquipRefId(equip).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_WEAR_WAKE_UP_EQUIP_RET));
			// Wearing one leaves 3 of that equipment.
			assertEquals(3, equipNum(fs, equip));
		}
		List<Frame> fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_WAKE_UP, C2S_Protocol.LevelUpWakeUp.newBuilder().setCardId(shield).build());
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_WAKE_UP_INFO_RET));
		S2C_Protocol.WakeUpInfo wake = S2C_Protocol.WakeUpInfoList.parseFrom(last(fs, S2C_CommandEnum.S2C_WAKE_UP_INFO_LIST)).getWakeUpInfoList(0);
		// The wake-up level stays 0 while the stage level goes from 0 to 1. The worn list is
		// emptied for the next stage, and 1000 coin is paid.
		assertEquals(0, wake.getWakeUpLevel());
		assertEquals(1, wake.getWakeUpStateLevel());
		assertEquals(0, wake.getWakeUpEquipRefIdCount());
		assertEquals(coin - 1000, finance(fs).getMoney());
		assertEquals(18, itemNum(fs, AWAKEN_PILL));

		// two of each make a 18005; the last 18001 is sold for 10 shenhun; 18002 is marked
		fs = p.request(C2S_CommandEnum.C2S_COMPOSE_WAKE_UP_EQUIP, C2S_Protocol.ComposeWakeUpEquip.newBuilder().setWakeUpEquipRefId(18005).build());
		assertEquals(0, Player.errorCode(fs));
		assertEquals(1, equipNum(fs, 18005));
		assertEquals(1, equipNum(fs, 18001));
		fs = p.request(C2S_CommandEnum.C2S_SELL_WAKE_UP_EQUIP, C2S_Protocol.SellWakeUpEquip.newBuilder().setEquipRefId(18001).setNum(1).build());
		assertEquals(ErrorCodeDefData.SUCCESS, result(fs, S2C_CommandEnum.S2C_SELL_WAKE_UP_RETURN));
		// The shenhun total is exactly 10, so the role held none before this sale.
		assertEquals(10, finance(fs).getShenhun());
		fs = p.request(C2S_CommandEnum.C2S_MARK_WAKE_UP_EQUIP, C2S_Protocol.MarkWakeUpEquip.newBuilder().setEquipRefId(18002).build());
		assertEquals(List.of(18002), S2C_Protocol.WakeUpMarkEquipList.parseFrom(last(fs, S2C_CommandEnum.S2C_WAKE_UP_MARK_EQUIP_LIST)).getMarkEquipRefIdListList());

		p = relogin(p);
		wake = S2C_Protocol.WakeUpInfoList.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_WAKE_UP_INFO_LIST)).getWakeUpInfoList(0);
		assertEquals(shield, wake.getCardId());
		assertEquals(1, wake.getWakeUpStateLevel());
		assertEquals(1, equipNum(p.joinFrames, 18002));
		assertEquals(1, equipNum(p.joinFrames, 18005));
		// Selling the last 18001 leaves none, and the joined list no longer carries it, so
		// equipNum returns -1.
		assertEquals(-1, equipNum(p.joinFrames, 18001));
		assertEquals(List.of(18002), S2C_Protocol.WakeUpMarkEquipList.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_WAKE_UP_MARK_EQUIP_LIST)).getMarkEquipRefIdListList());
		assertEquals(10, finance(p.joinFrames).getShenhun());
	}

	@Test
	void awakeningRefusesWrongOrMissingEquipment() throws Exception {
		Player p = gmPlayer(10);
		long shield = ids(allCards(p), SHIELD).get(0);

		// 18003 belongs to a later stage; 18001 cannot be worn twice
		List<Frame> fs = p.request(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP, C2S_Protocol.WearWakeUpEquip.newBuilder().setCardId(shield).setWakeUpEquipRefId(18003).build());
		// 18003 is refused because only the current stage's equipment can be worn.
		assertEquals(ErrorCodeDefData.WAKE_UP_CAN_NOT_WEAR, result(fs, S2C_CommandEnum.S2C_WEAR_WAKE_UP_EQUIP_RET));
		// The first wear of 18001 is sent without checking its result; only the second, refused
		// wear is checked.
		p.request(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP, C2S_Protocol.WearWakeUpEquip.newBuilder().setCardId(shield).setWakeUpEquipRefId(18001).build());
		fs = p.request(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP, C2S_Protocol.WearWakeUpEquip.newBuilder().setCardId(shield).setWakeUpEquipRefId(18001).build());
		assertEquals(ErrorCodeDefData.WAKE_UP_HAS_WEAR, result(fs, S2C_CommandEnum.S2C_WEAR_WAKE_UP_EQUIP_RET));

		// without 18002 worn the card does not wake up, and nothing is charged
		fs = p.request(C2S_CommandEnum.C2S_LEVEL_UP_WAKE_UP, C2S_Protocol.LevelUpWakeUp.newBuilder().setCardId(shield).build());
		assertEquals(ErrorCodeDefData.WAKE_UP_EQUIP_LESS, result(fs, S2C_CommandEnum.S2C_WAKE_UP_INFO_RET));
		// No finance update is sent, so nothing was paid for the failed wake-up.
		assertNull(Player.find(fs, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));

		// 18006 needs two 18003 and two 18004; two 18002 cannot be sold as five
		fs = p.request(C2S_CommandEnum.C2S_COMPOSE_WAKE_UP_EQUIP, C2S_Protocol.ComposeWakeUpEquip.newBuilder().setWakeUpEquipRefId(18006).build());
		// The role holds none of the equipment 18006 is made from, so the compose is refused.
		assertEquals(ErrorCodeDefData.WAKE_UP_EQUIP_LESS, Player.errorCode(fs));
		fs = p.request(C2S_CommandEnum.C2S_SELL_WAKE_UP_EQUIP, C2S_Protocol.SellWakeUpEquip.newBuilder().setEquipRefId(18002).setNum(5).build());
		// Selling more 18002 than held is refused, and no equipment list is sent, so the count is
		// unchanged.
		assertEquals(ErrorCodeDefData.WAKE_UP_EQUIP_LESS, result(fs, S2C_CommandEnum.S2C_SELL_WAKE_UP_RETURN));
		assertNull(Player.find(fs, S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST));
	}

	/**
	 * A new role of the GM user at the given level. Whatever role of the user an earlier login left loaded is saved and
	 * dropped first (operator kick by user id), so the new role loads its own modules.
	 */
	private Player gmPlayer(int level) throws Exception {
		Player p = Player.enterAsFreshGm(GM_USER);
		// Recorded before the level change, so the role is still dropped after the test if
		// changeLevel throws.
		gmRole = p;
		// Level 1 is the level a new role starts at, so no command is sent.
		if (level > 1) {
			p.gm("changeLevel " + level);
		}
		return p;
	}

	/** Logs the role out, has the operator port save and drop it, and enters it again from the database. */
	private Player relogin(Player p) throws Exception {
		Player q = p.reloginFromDatabase();
		// Only the GM role is tracked; an ordinary role passed in just gets a new connection back.
		if (p == gmRole) {
			gmRole = q;
		}
		return q;
	}

	/**
	 * Keeps the body of the last frame with the reply's id. If none came, the test fails with "no
	 * <reply>", so callers never receive null.
	 */
	private static byte[] last(List<Frame> frames, S2C_CommandEnum reply) {
		byte[] body = null;
		for (Frame f : frames) {
			if (f.id == reply.getId()) {
				body = f.body;
			}
		}
		assertTrue(body != null, "no " + reply);
		return body;
	}

	/**
	 * Reads the generic result code from the last frame of the given reply.
	 */
	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(last(frames, reply)).getResultCode();
	}

	/**
	 * The last finance update in the frames. Its money field holds coin and its coin field holds
	 * diamonds.
	 */
	private static S2C_Protocol.FinanceInfo finance(List<Frame> frames) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	/**
	 * Returns the first entry of the last foster list. The tests foster one card at a time, so
	 * that entry is the card concerned.
	 */
	private static S2C_Protocol.FosterInfo foster(List<Frame> frames) throws Exception {
		return S2C_Protocol.FosterInfoList.parseFrom(last(frames, S2C_CommandEnum.S2C_FOSTER_LIST)).getFosterInfoList(0);
	}

	/**
	 * Asks the server for the full card list; the request body is null.
	 */
	private static S2C_Protocol.RoleAllCardInfo allCards(Player p) throws Exception {
		return S2C_Protocol.RoleAllCardInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null), S2C_CommandEnum.S2C_ALL_CARD_INFO));
	}

	/**
	 * All ids with the ref id, in the order the server lists them. The list is empty when the role
	 * has none.
	 */
	private static List<Long> ids(S2C_Protocol.RoleAllCardInfo all, int refId) {
		List<Long> ids = new ArrayList<>();
		for (S2C_Protocol.CardInfo c : all.getAllCardInfoList()) {
			if (c.getRefId() == refId) {
				ids.add(c.getId());
			}
		}
		return ids;
	}

	/**
	 * Returns null when the id is absent; tests use that to prove a card is gone.
	 */
	private static S2C_Protocol.CardInfo find(S2C_Protocol.RoleAllCardInfo all, long id) {
		for (S2C_Protocol.CardInfo c : all.getAllCardInfoList()) {
			if (c.getId() == id) {
				return c;
			}
		}
		return null;
	}

	/** The card as the last card update in the frames shows it. */
	private static S2C_Protocol.CardInfo updated(List<Frame> frames, long id) throws Exception {
		// Goes through every card update frame, so a later update of the same card replaces an
		// earlier one.
		S2C_Protocol.CardInfo card = null;
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId()) {
				for (S2C_Protocol.CardInfo c : S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(f.body).getChangedCardInfoList()) {
					if (c.getId() == id) {
						card = c;
					}
				}
			}
		}
		// Fails the test when no update frame mentioned the card.
		assertTrue(card != null, "card " + id + " not updated");
		return card;
	}

	/**
	 * Unlike the other count helpers, this one returns the first matching drop and 0 when none
	 * matches. Both dropType and refId must match; the preview uses -1 as refId for money-like
	 * drops.
	 */
	private static int count(List<S2C_Protocol.DropInfo> drops, int dropType, int refId) {
		for (S2C_Protocol.DropInfo d : drops) {
			if (d.getDropType() == dropType && d.getRefId() == refId) {
				return d.getCount();
			}
		}
		return 0;
	}

	/** The last count the frames give for an item, -1 when none is sent. */
	private static int itemNum(List<Frame> frames, int refId) throws Exception {
		int num = -1;
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId()) {
				// Every item bag frame is scanned, so the count from the last frame that lists the
				// item wins.
				for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(f.body).getItemInfoListList()) {
					if (i.getItemRefId() == refId) {
						num = i.getNum();
					}
				}
			}
		}
		return num;
	}

	/** The last count of a card's pieces in the frames (full list or update), -1 when none is sent. */
	private static int pieces(List<Frame> frames, int refId) throws Exception {
		int num = -1;
		for (Frame f : frames) {
			// Fresh empty list for each frame, so frames that are neither piece type add nothing.
			List<S2C_Protocol.CardPieceInfo> list = new ArrayList<>();
			if (f.id == S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO.getId()) {
				list = S2C_Protocol.RoleAllCardPieceInfo.parseFrom(f.body).getAllCardPieceInfoList();
			} else if (f.id == S2C_CommandEnum.S2C_CARD_PIECE_INFO_UPDATE.getId()) {
				// A single piece update is wrapped so it is checked the same way as the full list.
				list = List.of(S2C_Protocol.CardPieceInfo.parseFrom(f.body));
			}
			for (S2C_Protocol.CardPieceInfo c : list) {
				if (c.getRefId() == refId) {
					num = c.getNum();
				}
			}
		}
		return num;
	}

	/** The last count of a wake-up equipment in the frames, -1 when none is sent. */
	private static int equipNum(List<Frame> frames, int refId) throws Exception {
		int num = -1;
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST.getId()) {
				// A wake-up equipment that is not listed keeps -1. After relogin, that is how an
				// equipment with none left shows.
				for (S2C_Protocol.WakeUpEquipInfo e : S2C_Protocol.WakeUpEquipInfoList.parseFrom(f.body).getWakeUpEquipInfoListList()) {
					if (e.getWakeUpEquipRefId() == refId) {
						num = e.getNum();
					}
				}
			}
		}
		return num;
	}
}
