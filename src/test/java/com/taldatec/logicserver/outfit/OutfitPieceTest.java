/*
 * Tests compounding equipment pieces into outfits and accessories. On a GM role a GM command adds
 * the missing second Ring4 piece, and the piece counts are checked. Weapon3 and Ring4 are then
 * compounded, the new guids must appear with the right ref ids, and every piece count must drop to
 * zero. On a plain role, compounding with too few pieces is refused. The first Weapon3 compound
 * spends its 30 pieces, so a second one is refused, while the lone Ring4 piece stays.
 */
package com.taldatec.logicserver.outfit;

import static com.taldatec.logicserver.outfit.Equipment.gm;
import static com.taldatec.logicserver.outfit.Equipment.gmPlayer;
import static com.taldatec.logicserver.outfit.Equipment.outfits;
import static com.taldatec.logicserver.outfit.Equipment.reply;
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

/** Equipment pieces: the list, and compounding outfits and accessories from their pieces. */
class OutfitPieceTest {

	// birth kit: 30 pieces of Weapon3 (MaxCount 30), the first of the two pieces of Ring4
	private static final int WEAPON3 = 11201, RING4 = 14003, RING4_PIECE1 = 15005, RING4_PIECE2 = 15006, RING5 = 14005;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void piecesAreCompoundedIntoOutfitsAndAccessories() throws Exception {
		try (Player p = gmPlayer("gm_equip3")) {
			// The birth kit holds only the first Ring4 piece, so this adds the second one to make
			// Ring4 compoundable.
			gm(p, "addAccessoryPiece " + RING4_PIECE2 + " 1");
			Map<Integer, Integer> pieces = pieces(p);
			// 30 is the birth-kit count, equal to Weapon3's MaxCount, so exactly one Weapon3 can
			// be made.
			assertEquals(30, pieces.get(WEAPON3));
			assertEquals(1, pieces.get(RING4_PIECE1));
			assertEquals(1, pieces.get(RING4_PIECE2));

			// The return carries the guid of the new outfit, which is used below to find it in the
			// full outfit list.
			S2C_Protocol.CompoundOutfitPieceReturn weapon = compound(p, WEAPON3);
			assertEquals(ErrorCodeDefData.SUCCESS, weapon.getResultCode());
			S2C_Protocol.CompoundOutfitPieceReturn ring = compound(p, RING4);
			assertEquals(ErrorCodeDefData.SUCCESS, ring.getResultCode());

			Map<Long, S2C_Protocol.OutfitInfo> all = outfits(p);
			assertEquals(WEAPON3, all.get(weapon.getOutfitID()).getDefID());
			assertEquals(RING4, all.get(ring.getOutfitID()).getDefID());
			// Pieces that leave the list entirely also pass, since allMatch holds when there are
			// no entries.
			assertTrue(pieces(p).values().stream().allMatch(n -> n == 0), "pieces left: " + pieces(p));
		}
	}

	@Test
	void compoundingWithTooFewPiecesIsRefused() throws Exception {
		try (Player p = Player.enter()) {
			// one of the two pieces of Ring4, none of Ring5
			assertEquals(ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS, compound(p, RING4).getResultCode());
			// This role has no Ring5 pieces at all, and the server answers with the same code as
			// for too few.
			assertEquals(ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS, compound(p, RING5).getResultCode());
			assertEquals(ErrorCodeDefData.SUCCESS, compound(p, WEAPON3).getResultCode());
			// The first compound spent all 30 Weapon3 pieces, so the same request now falls short.
			assertEquals(ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS, compound(p, WEAPON3).getResultCode());
			// The refused Ring4 compound must not spend the single piece.
			assertEquals(1, pieces(p).get(RING4_PIECE1));
		}
	}

	/**
	 * reply fails the test when no compound return frame came.
	 */
	private static S2C_Protocol.CompoundOutfitPieceReturn compound(Player p, int refId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_COMPOUND_OUTFIT_PIECE,
				C2S_Protocol.CompoundOutfitPiece.newBuilder().setOutfitRefID(refId).build());
		return S2C_Protocol.CompoundOutfitPieceReturn.parseFrom(reply(f, S2C_CommandEnum.S2C_COMPOUND_OUTFIT_PIECE_RETURN));
	}

	/** Outfit and accessory pieces by ref id. */
	private static Map<Integer, Integer> pieces(Player p) throws Exception {
		// The request carries no body.
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_PIECE_INFO, null);
		Map<Integer, Integer> pieces = new HashMap<>();
		for (S2C_Protocol.OutfitPieceInfo i : S2C_Protocol.RoleAllOutfitPieceInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO))
				.getAllOutfitPieceInfoList()) {
			// put overwrites, so a ref id listed twice keeps its last count.
			pieces.put(i.getRefId(), i.getNum());
		}
		return pieces;
	}
}
