/*
 * Covers outfits and accessories through the client protocol, checking each step by reply codes,
 * fight numbers, coin, yuanbao, xuantie and bag item counts. One GM role at level 10 equips two
 * outfits on the main card, lets a better weapon displace the first, strengthens and refines that
 * weapon, then previews and decomposes the two idle outfits. A second GM role feeds exp jades to a
 * ring and refines it, then reduces it back for yuanbao and gets its coin, stones and jades
 * returned. A plain level-1 role checks that wrong requests are refused and charge nothing.
 */
package com.taldatec.logicserver.outfit;

import static com.taldatec.logicserver.outfit.Equipment.coin;
import static com.taldatec.logicserver.outfit.Equipment.fightNumber;
import static com.taldatec.logicserver.outfit.Equipment.finance;
import static com.taldatec.logicserver.outfit.Equipment.gm;
import static com.taldatec.logicserver.outfit.Equipment.gmPlayer;
import static com.taldatec.logicserver.outfit.Equipment.guids;
import static com.taldatec.logicserver.outfit.Equipment.items;
import static com.taldatec.logicserver.outfit.Equipment.level;
import static com.taldatec.logicserver.outfit.Equipment.mainCard;
import static com.taldatec.logicserver.outfit.Equipment.outfits;
import static com.taldatec.logicserver.outfit.Equipment.reply;
import static com.taldatec.logicserver.outfit.Equipment.result;
import static com.taldatec.logicserver.outfit.Equipment.yuanbao;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** Equipment and accessories: list, equip, strengthen, refine, decompose, accessory growth and reduction. */
class OutfitTest {

	// birth kit (Drop.lua group 1000): Weapon2 .. Belt2, Ring3, Jade3, two Blue Exp Jades
	private static final int WEAPON2 = 11101, HELMET2 = 11102, ARMOUR2 = 11103, WEAPON4 = 11301, RING3 = 14001,
			BLUE_EXP_JADE = 14030, GREEN_EXP_JADE = 14031;
	/**
	 * The bag counts asserted below imply 10 blue refine stones and 20 star stones before any use.
	 */
	private static final int BLUE_REFINE_STONE = 33004, PURPLE_REFINE_STONE = 33005, STAR_STONE = 33007;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void outfitsAreEquippedStrengthenedRefinedAndDecomposed() throws Exception {
		try (Player p = gmPlayer("gm_equip1")) {
			// Level 10 allows several strengthen levels, whereas the level-1 role in the last test
			// stops at strengthen level 2.
			level(p, 10);
			gm(p, "addEquip " + WEAPON4 + " 1");
			Map<Long, S2C_Protocol.OutfitInfo> all = outfits(p);
			// Index 0 of each guids array is the lowest guid of that ref.
			long card = mainCard(p), weapon2 = guids(all, WEAPON2)[0], helmet = guids(all, HELMET2)[0],
					armour = guids(all, ARMOUR2)[0], weapon4 = guids(all, WEAPON4)[0];

			// two slots filled, then the better weapon takes the place of the first one
			assertEquals(ErrorCodeDefData.SUCCESS, equip(p, weapon2, card).getResultCode());
			int withOne = fightNumber(p);
			assertEquals(ErrorCodeDefData.SUCCESS, equip(p, helmet, card).getResultCode());
			int withTwo = fightNumber(p);
			assertTrue(withTwo > withOne, withTwo + " > " + withOne);
			// The raw frames are kept so that the outfit pushes of this reply can be read.
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_EQUIP_OUTFIT, equipOutfit(weapon4, card));
			Map<Long, S2C_Protocol.OutfitInfo> swapped = outfits(f);
			// The displaced weapon reads -1 as its owner card, which means unequipped, while the
			// new one takes the card.
			assertEquals(-1, swapped.get(weapon2).getOwnerCardID());
			assertEquals(card, swapped.get(weapon4).getOwnerCardID());
			int better = fightNumber(p);
			assertTrue(better > withTwo, better + " > " + withTwo);

			// three strengthen tries, each raising the level by one or more for coin
			long coin = coin(p);
			f = p.request(C2S_CommandEnum.C2S_OUTFIT_STRENGTHEN,
					C2S_Protocol.OutfitStrengthen.newBuilder().setGuid(weapon4).setTimes(3).build());
			S2C_Protocol.OutfitStrengthen strengthen = S2C_Protocol.OutfitStrengthen.parseFrom(reply(f, S2C_CommandEnum.S2C_OUTFIT_STRENGTHEN));
			assertEquals(ErrorCodeDefData.SUCCESS, strengthen.getReturnCode());
			// times echoes the three tries asked for, and upgrade counts the levels gained, at
			// least one per try.
			assertEquals(3, strengthen.getTimes());
			assertTrue(strengthen.getUpgrade() >= 3);
			// Only a drop in coin is checked, since the number of levels gained and so the cost
			// can vary.
			assertTrue(coin(p) < coin);
			int strengthened = fightNumber(p);
			assertTrue(strengthened > better, strengthened + " > " + better);

			// two blue stones (50 exp each) pass the 80 exp a purple outfit needs for refine level 1
			assertEquals(ErrorCodeDefData.SUCCESS, result(p, C2S_CommandEnum.C2S_OUTFIT_REFINE, C2S_Protocol.OutfitRefine.newBuilder()
					.setGuid(weapon4).setItemDefID(BLUE_REFINE_STONE).setCount(2).build(), S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));
			// 8 left after the two stones that were spent means the bag held 10.
			assertEquals(8, items(p, BLUE_REFINE_STONE));
			assertTrue(fightNumber(p) > strengthened);

			// the two idle outfits are previewed, then decomposed into their soul jade (xuantie)
			C2S_Protocol.OutfitDecompose.Builder both = C2S_Protocol.OutfitDecompose.newBuilder().addOutfitIds(weapon2).addOutfitIds(armour);
			f = p.request(C2S_CommandEnum.C2S_PREVIEW_OUTFIT_DECOMPOSE,
					C2S_Protocol.PreviewOutfitDecompose.newBuilder().addAllOutfitIds(both.getOutfitIdsList()).build());
			// The preview has one entry per outfit sent.
			assertEquals(2, S2C_Protocol.OutfitDecomposePreview.parseFrom(reply(f, S2C_CommandEnum.S2C_OUTFIT_DECOMPOSE_PREVIEW)).getPreviewCount());
			int xuantie = finance(p).getXuantie();
			f = p.request(C2S_CommandEnum.C2S_OUTFIT_DECOMPOSE, both.build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_EQUIP_DECOMPOSE_RET));
			// The delete push must list both ids in the order they were sent.
			assertEquals(both.getOutfitIdsList(), S2C_Protocol.DeleteOutfitInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_DELETE_OUTFIT)).getDeleteOutfitIdList());
			// Decomposing both outfits together yields 20 xuantie.
			assertEquals(xuantie + 20, finance(p).getXuantie());

			all = outfits(p);
			assertFalse(all.containsKey(weapon2) || all.containsKey(armour));
			assertEquals(card, all.get(helmet).getOwnerCardID());
			// Outfits start at strengthen level 1, so the final level is 1 plus the levels gained;
			// for example, an upgrade of 3 gives level 4.
			assertEquals(1 + strengthen.getUpgrade(), all.get(weapon4).getStrengthLevel());
			assertEquals(1, all.get(weapon4).getRefineLevel());
			// Two stones at 50 exp give 100 exp; 80 go to refine level 1 and 20 remain.
			assertEquals(20, all.get(weapon4).getRefineExp());
		}
	}

	@Test
	void accessoriesAreStrengthenedRefinedAndReduced() throws Exception {
		try (Player p = gmPlayer("gm_equip2")) {
			level(p, 10);
			gm(p, "addEquip " + GREEN_EXP_JADE + " 1");
			Map<Long, S2C_Protocol.OutfitInfo> all = outfits(p);
			long ring = guids(all, RING3)[0];
			// These are the two birth-kit blue jades, in guid order.
			long[] jades = guids(all, BLUE_EXP_JADE);

			// three exp jades (100, 100, 30 exp) are eaten: 180 exp raise the ring to level 2, 230 coin are paid
			long coin = coin(p);
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_ACCESSORY_STRENGTH, C2S_Protocol.AccessoryStrength.newBuilder()
					.setEquipId(ring).addCostEquipId(jades[0]).addCostEquipId(jades[1]).addCostEquipId(guids(all, GREEN_EXP_JADE)[0]).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			// All three jades fed to the ring are deleted.
			assertEquals(3, S2C_Protocol.DeleteOutfitInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_DELETE_OUTFIT)).getDeleteOutfitIdCount());
			assertEquals(coin - 230, coin(p));

			// refine level 1 costs 2000 coin and 2 star stones
			assertEquals(ErrorCodeDefData.SUCCESS, result(p, C2S_CommandEnum.C2S_ACCESSORY_REFINE,
					C2S_Protocol.AccessoryRefine.newBuilder().setEquipId(ring).build(), S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			// 20 star stones minus the 2 that refining spent.
			assertEquals(18, items(p, STAR_STONE));
			S2C_Protocol.OutfitInfo grown = outfits(p).get(ring);
			assertEquals(2, grown.getStrengthLevel());
			// 230 exp were fed and 180 were used for level 2, which leaves 50.
			assertEquals(50, grown.getStrengthExp());
			assertEquals(1, grown.getRefineLevel());

			// the preview lists the stones, the 230 exp fed as two blue jades, the coin and the ring itself
			f = p.request(C2S_CommandEnum.C2S_PREVIEW_ACCESSORY_REDUCTION,
					C2S_Protocol.PreviewAccessoryReduction.newBuilder().setOutfitId(ring).build());
			// The preview has four entries: stones, jades, coin and the ring.
			assertEquals(4, S2C_Protocol.AccessoryReductionPreview.parseFrom(reply(f, S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_PREVIEW)).getPreviewCount());
			long yuanbao = yuanbao(p);
			coin = coin(p);
			f = p.request(C2S_CommandEnum.C2S_ACCESSORY_REDUCTION, C2S_Protocol.AccessoryReduction.newBuilder().setOutfitId(ring).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_RET));
			// Reduction costs 50 yuanbao.
			assertEquals(yuanbao - 50, yuanbao(p));
			// 2230 comes back: the 2000 coin paid for refining plus the 230 paid for
			// strengthening.
			assertEquals(coin + 2230, coin(p));
			// The two spent star stones come back, so the count is 20 again.
			assertEquals(20, items(p, STAR_STONE));
			all = outfits(p);
			// The old guid is gone and one ring of the same ref remains, back at strengthen level
			// 1 and refine level 0.
			assertFalse(all.containsKey(ring));
			long[] rings = guids(all, RING3);
			assertEquals(1, rings.length);
			assertEquals(1, all.get(rings[0]).getStrengthLevel());
			assertEquals(0, all.get(rings[0]).getRefineLevel());
			// Two blue jades are in the bag again, whatever their guids.
			assertEquals(2, guids(all, BLUE_EXP_JADE).length);

			// reducing the ring a second time is refused and takes no more yuanbao
			f = p.request(C2S_CommandEnum.C2S_ACCESSORY_REDUCTION, C2S_Protocol.AccessoryReduction.newBuilder().setOutfitId(ring).build());
			// The reduced guid no longer exists, so the second request is refused.
			assertEquals(ErrorCodeDefData.REDUCTION_ERROR, result(f, S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_RET));
			assertEquals(yuanbao - 50, yuanbao(p));
		}
	}

	@Test
	void outfitMistakesAreRefused() throws Exception {
		try (Player p = Player.enter()) {
			Map<Long, S2C_Protocol.OutfitInfo> all = outfits(p);
			long weapon = guids(all, WEAPON2)[0], helmet = guids(all, HELMET2)[0], ring = guids(all, RING3)[0];

			// 999999999 is used as a guid that no outfit of this role has.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND, strengthen(p, 999999999L));
			// a role of level 1 strengthens up to level 2 only
			assertEquals(ErrorCodeDefData.SUCCESS, strengthen(p, weapon));
			long coin = coin(p);
			// The second try runs into the level-2 cap of a level-1 role.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX, strengthen(p, weapon));
			// The refused strengthen must leave the coin unchanged.
			assertEquals(coin, coin(p));
			// no purple refine stone in the bag
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_REFINE_ITEM_LESS, result(p, C2S_CommandEnum.C2S_OUTFIT_REFINE, C2S_Protocol.OutfitRefine
					.newBuilder().setGuid(weapon).setItemDefID(PURPLE_REFINE_STONE).setCount(1).build(), S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));

			// a worn outfit is not decomposed
			equip(p, helmet, mainCard(p));
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_PREVIEW_OUTFIT_DECOMPOSE,
					C2S_Protocol.PreviewOutfitDecompose.newBuilder().addOutfitIds(helmet).build());
			// The preview refusal arrives as a general error frame read by Player.errorCode, while
			// the decompose below answers with its own result reply.
			assertEquals(ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR, Player.errorCode(f));
			assertEquals(ErrorCodeDefData.DECOMPOSE_ERROR, result(p, C2S_CommandEnum.C2S_OUTFIT_DECOMPOSE,
					C2S_Protocol.OutfitDecompose.newBuilder().addOutfitIds(helmet).build(), S2C_CommandEnum.S2C_EQUIP_DECOMPOSE_RET));
			// The worn helmet must still exist after the refused decompose.
			assertTrue(outfits(p).containsKey(helmet));

			// an accessory never grown has nothing to give back, and is not charged for
			long yuanbao = yuanbao(p);
			f = p.request(C2S_CommandEnum.C2S_PREVIEW_ACCESSORY_REDUCTION, C2S_Protocol.PreviewAccessoryReduction.newBuilder().setOutfitId(ring).build());
			// An accessory that was never strengthened or refined has nothing to preview.
			assertEquals(ErrorCodeDefData.EQUIP_NO_GROW_ERROR, Player.errorCode(f));
			assertEquals(ErrorCodeDefData.REDUCTION_ERROR, result(p, C2S_CommandEnum.C2S_ACCESSORY_REDUCTION,
					C2S_Protocol.AccessoryReduction.newBuilder().setOutfitId(ring).build(), S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_RET));
			// Neither refusal may take yuanbao.
			assertEquals(yuanbao, yuanbao(p));
			// nor does it feed on itself
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR, result(p, C2S_CommandEnum.C2S_ACCESSORY_STRENGTH,
					C2S_Protocol.AccessoryStrength.newBuilder().setEquipId(ring).addCostEquipId(ring).build(), S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
		}
	}

	/**
	 * Builds the request that puts this outfit on this card.
	 */
	private static C2S_Protocol.EquipOutfit equipOutfit(long guid, long card) {
		return C2S_Protocol.EquipOutfit.newBuilder().setEquipGuid(guid).setCardID(card).build();
	}

	/**
	 * reply fails the test if no equip return frame came.
	 */
	private static S2C_Protocol.EquipOutfitResult equip(Player p, long guid, long card) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_EQUIP_OUTFIT, equipOutfit(guid, card));
		return S2C_Protocol.EquipOutfitResult.parseFrom(reply(f, S2C_CommandEnum.S2C_EQUIP_OUTFIT_RETURN));
	}

	/** One strengthen try; its return code. */
	private static int strengthen(Player p, long guid) throws Exception {
		// times is 1 so that each call is exactly one try, which the level-cap check relies on.
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_OUTFIT_STRENGTHEN,
				C2S_Protocol.OutfitStrengthen.newBuilder().setGuid(guid).setTimes(1).build());
		return S2C_Protocol.OutfitStrengthen.parseFrom(reply(f, S2C_CommandEnum.S2C_OUTFIT_STRENGTHEN)).getReturnCode();
	}
}
