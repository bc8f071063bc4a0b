/*
 * Tests artifact handling on the running server: compounding pieces, battle positions,
 * strengthening, refining, riding and reduction, along with the refusals for each. The Equipment
 * helpers read artifacts, positions, currencies, items and fight power, and each step compares
 * values before and after. The main test runs as a GM player after level(p, 10), while the
 * refusals use a fresh role at level 1.
 */
package com.taldatec.logicserver.outfit;

import static com.taldatec.logicserver.outfit.Equipment.artifactPositions;
import static com.taldatec.logicserver.outfit.Equipment.artifacts;
import static com.taldatec.logicserver.outfit.Equipment.coin;
import static com.taldatec.logicserver.outfit.Equipment.fightNumber;
import static com.taldatec.logicserver.outfit.Equipment.gmPlayer;
import static com.taldatec.logicserver.outfit.Equipment.id;
import static com.taldatec.logicserver.outfit.Equipment.items;
import static com.taldatec.logicserver.outfit.Equipment.level;
import static com.taldatec.logicserver.outfit.Equipment.reply;
import static com.taldatec.logicserver.outfit.Equipment.result;
import static com.taldatec.logicserver.outfit.Equipment.yuanbao;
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
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** Artifacts (法宝): pieces, battle positions, strengthen, refine, ride and reduction. */
class ArtifactTest {

	// the first artifact (Constant.FIRST_ARTIFACT_ID, in battle position 1), a Mirror and 10 Bell pieces from the birth kit
	private static final int BELL = 14500, MIRROR = 14501, GOURD = 14502;
	/**
	 * Ref ids of the two stone kinds. Both tests expect 30 of each in the kit.
	 */
	private static final int STRENGTH_STONE = 33014, REFINE_STONE = 33018;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void artifactsArePlacedStrengthenedRefinedRiddenAndReduced() throws Exception {
		try (Player p = gmPlayer("gm_equip4")) {
			level(p, 10);
			Map<Long, S2C_Protocol.CardInfo> all = artifacts(p.joinFrames);
			// When several artifacts share a ref id, find returns the smallest id.
			long bell = find(all, BELL), mirror = find(all, MIRROR);
			// Positions come as four ids, with -1 for an empty slot; only the first Bell is
			// placed.
			assertEquals(List.of(bell, -1L, -1L, -1L), artifactPositions(p.joinFrames));

			// ten Bell pieces make a second Bell
			assertEquals(10, pieces(p).get(BELL));
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_COMPOUND_ARTIFACT_PIECE,
					C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(BELL).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_COMPOUND_ARTIFACT_PIECE_RETURN));
			// The first key of the compound reply's artifact map is taken as the new Bell.
			long newBell = artifacts(f).keySet().iterator().next();
			// All ten pieces are used up. A ref id without pieces has no map entry, hence
			// getOrDefault.
			assertEquals(0, pieces(p).getOrDefault(BELL, 0));

			// the Mirror joins the battle in position 2; the new Bell takes position 1 from the first one
			f = position(p, mirror, 2);
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_CHANGE_ARTIFACT_POSITION_RETURN));
			assertEquals(List.of(bell, mirror, -1L, -1L), artifactPositions(f));
			// Fight power with the Mirror placed; it is the baseline for the growth and reduction
			// checks.
			int withMirror = fightNumber(p);
			f = position(p, newBell, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_CHANGE_ARTIFACT_POSITION_RETURN));
			assertEquals(List.of(newBell, mirror, -1L, -1L), artifactPositions(f));

			// strengthen (300 coin, 1 stone) and refine (1000 coin, 2 stones) the Mirror
			long coin = coin(p);
			f = p.request(C2S_CommandEnum.C2S_ARTIFACT_STRENGTHEN, id(mirror));
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT));
			assertEquals(2, artifacts(f).get(mirror).getLevel());
			f = p.request(C2S_CommandEnum.C2S_ARTIFACT_REFINE, id(mirror));
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_ARTIFACT_REFINE_RESULT));
			assertEquals(1, artifacts(f).get(mirror).getAdvancedLevel());
			assertEquals(coin - 1300, coin(p));
			assertEquals(29, items(p, STRENGTH_STONE));
			assertEquals(28, items(p, REFINE_STONE));
			int grown = fightNumber(p);
			assertTrue(grown > withMirror, grown + " > " + withMirror);

			f = p.request(C2S_CommandEnum.C2S_ARTIFACT_CHANGE_RIDE, id(mirror));
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_ARTIFACT_CHANGE_RIDE_RETURN));
			// Riding the Mirror returns its id in the ride info.
			assertEquals(mirror, S2C_Protocol.LongValue.parseFrom(reply(f, S2C_CommandEnum.S2C_ARTIFACT_RIDE_INFO)).getLongValue());

			// the preview lists the stones, the coin and the artifact kept; the reduction costs 200 yuanbao
			f = p.request(C2S_CommandEnum.C2S_PREVIEW_ARTIFACT_REDUCTION, C2S_Protocol.PreviewRoleReduction.newBuilder().setCardId(mirror).build());
			assertEquals(4, S2C_Protocol.RoleReductionPreview.parseFrom(reply(f, S2C_CommandEnum.S2C_ARTIFACT_REDUCTION_PREVIEW)).getPreviewCount());
			long yuanbao = yuanbao(p);
			f = p.request(C2S_CommandEnum.C2S_ARTIFACT_REDUCTION, C2S_Protocol.RoleReduction.newBuilder().setCardId(mirror).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_ARTIFACT_REDUCTION_RETURN));
			// Reduction puts the Mirror back to level 1 and refine 0 and returns the 1300 coin and
			// three stones for 200 yuanbao. Fight power falls back to the baseline.
			S2C_Protocol.CardInfo reduced = artifacts(f).get(mirror);
			assertEquals(1, reduced.getLevel());
			assertEquals(0, reduced.getAdvancedLevel());
			assertEquals(yuanbao - 200, yuanbao(p));
			assertEquals(coin, coin(p));
			assertEquals(30, items(p, STRENGTH_STONE));
			assertEquals(30, items(p, REFINE_STONE));
			assertEquals(withMirror, fightNumber(p));
			// out of the battle it adds nothing
			assertEquals(List.of(newBell, -1L, -1L, -1L), artifactPositions(position(p, mirror, -1)));
			assertTrue(fightNumber(p) < withMirror);
		}
	}

	@Test
	void artifactMistakesAreRefused() throws Exception {
		try (Player p = Player.enter()) {
			long bell = find(artifacts(p.joinFrames), BELL);
			// strengthening stops at the role level (1)
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX,
					result(p, C2S_CommandEnum.C2S_ARTIFACT_STRENGTHEN, id(bell), S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT));
			// Id 999999999 matches no artifact of this role.
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND,
					result(p, C2S_CommandEnum.C2S_ARTIFACT_REFINE, id(999999999L), S2C_CommandEnum.S2C_ARTIFACT_REFINE_RESULT));
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND,
					result(p, C2S_CommandEnum.C2S_ARTIFACT_CHANGE_RIDE, id(999999999L), S2C_CommandEnum.S2C_ARTIFACT_CHANGE_RIDE_RETURN));
			// nothing to give back before it grows
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_PREVIEW_ARTIFACT_REDUCTION,
					C2S_Protocol.PreviewRoleReduction.newBuilder().setCardId(bell).build());
			// The preview's refusal is read with Player.errorCode rather than from a preview
			// reply.
			assertEquals(ErrorCodeDefData.ARTIFACT_NO_GROW_ERROR, Player.errorCode(f));
			assertEquals(ErrorCodeDefData.ARTIFACT_NO_GROW_ERROR, result(p, C2S_CommandEnum.C2S_ARTIFACT_REDUCTION,
					C2S_Protocol.RoleReduction.newBuilder().setCardId(bell).build(), S2C_CommandEnum.S2C_ARTIFACT_REDUCTION_RETURN));
			// no Gourd pieces
			assertEquals(ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS, result(p, C2S_CommandEnum.C2S_COMPOUND_ARTIFACT_PIECE,
					C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(GOURD).build(), S2C_CommandEnum.S2C_COMPOUND_ARTIFACT_PIECE_RETURN));

			// refine levels 0..5 take 2+3+4+5+6+7 of the 30 refine stones; level 6 wants 8 and is refused
			for (int level = 0; level < 6; level++) {
				// Six refines use 27 of the 30 stones and leave 3, fewer than the 8 needed for
				// level 6.
				assertEquals(ErrorCodeDefData.SUCCESS, result(p, C2S_CommandEnum.C2S_ARTIFACT_REFINE, id(bell), S2C_CommandEnum.S2C_ARTIFACT_REFINE_RESULT));
			}
			// Coin is taken before the refused refine, which must take neither coin nor stones.
			long coin = coin(p);
			assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS,
					result(p, C2S_CommandEnum.C2S_ARTIFACT_REFINE, id(bell), S2C_CommandEnum.S2C_ARTIFACT_REFINE_RESULT));
			assertEquals(3, items(p, REFINE_STONE));
			assertEquals(coin, coin(p));
		}
	}

	private static List<TestClient.Frame> position(Player p, long artifact, int position) throws Exception {
		// Position -1 removes the artifact from battle.
		return p.request(C2S_CommandEnum.C2S_CHANGE_ARTIFACT_POSITION,
				C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(artifact).setPositionId(position).build());
	}


	private static long find(Map<Long, S2C_Protocol.CardInfo> artifacts, int refId) {
		// getAsLong throws when no artifact has the ref id.
		return artifacts.values().stream().filter(c -> c.getRefId() == refId).mapToLong(c -> c.getId()).min().getAsLong();
	}


	/**
	 * Maps each piece ref id to its count; a ref id that is not held has no entry.
	 */
	private static Map<Integer, Integer> pieces(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ARTIFACT_PIECE_INFO, null);
		Map<Integer, Integer> pieces = new HashMap<>();
		for (S2C_Protocol.CardPieceInfo i : S2C_Protocol.RoleAllCardPieceInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_ALL_ARTIFACT_PIECE_INFO))
				.getAllCardPieceInfoList()) {
			pieces.put(i.getRefId(), i.getNum());
		}
		return pieces;
	}
}
