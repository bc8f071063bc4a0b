/*
 * Drives the super weapon requests against a running game server through a GM player and checks
 * both the replies and the role's balances afterwards. The first test strengthens a Blue Blade
 * twice, wears it and then a Purple Blade on the main card, takes the weapon off, and reduces the
 * Blue Blade. The second test checks the refusals for unknown ids and for a worn weapon. Each step
 * reads the updated weapon map from that request's reply frames through the Equipment helpers.
 * Weapons are tracked by instance id, which find looks up from a reference id.
 */
package com.taldatec.logicserver.outfit;

import static com.taldatec.logicserver.outfit.Equipment.coin;
import static com.taldatec.logicserver.outfit.Equipment.fightNumber;
import static com.taldatec.logicserver.outfit.Equipment.gm;
import static com.taldatec.logicserver.outfit.Equipment.gmPlayer;
import static com.taldatec.logicserver.outfit.Equipment.items;
import static com.taldatec.logicserver.outfit.Equipment.level;
import static com.taldatec.logicserver.outfit.Equipment.mainCard;
import static com.taldatec.logicserver.outfit.Equipment.reply;
import static com.taldatec.logicserver.outfit.Equipment.result;
import static com.taldatec.logicserver.outfit.Equipment.weapons;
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

/** Super weapons (神兵): strengthen, put on and off the main card, reduction. The list opens at role level 6. */
class SuperWeaponTest {

	// a Blue Blade from the birth kit
	private static final int BLUE_BLADE = 17001, PURPLE_BLADE = 17002, GUARD_MIRROR = 33017;

	/**
	 * Runs once before any test of this class, since every test below sends requests to the
	 * server.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void superWeaponsAreStrengthenedWornAndReduced() throws Exception {
		// The player is closed by try-with-resources even when an assertion fails midway.
		try (Player p = gmPlayer("gm_equip5")) {
			// find takes the Blue Blade's instance id from the weapon map that weapons reads out
			// of the frames level returns.
			long blue = find(weapons(level(p, 10)), BLUE_BLADE);
			// card keeps the main card id, which equipCardId must equal once a weapon is worn.
			long purple = find(weapons(gm(p, "addSuperWeapon " + PURPLE_BLADE + " 1")), PURPLE_BLADE), card = mainCard(p);

			// levels 1 -> 3 cost 1600 + 2400 coin and a guard mirror each
			long coin = coin(p);
			// The blade starts at strengthen level 1, so each request must raise it by exactly
			// one: 2, then 3.
			for (int level = 2; level <= 3; level++) {
				List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_SUPER_WEAPON_STRENGTHEN, weapon(blue));
				assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_SUPER_WEAPON_STRENGTHEN_RESULT));
				assertEquals(level, weapons(f).get(blue).getStrengthenLevel());
			}
			// 1600 + 2400 = 4000 coin for the two steps.
			assertEquals(coin - 4000, coin(p));
			assertEquals(28, items(p, GUARD_MIRROR));

			// worn on the main card, then displaced by the purple one, then taken off
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_PUT_ON_SUPER_WEAPON, putOn(blue));
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_SUPER_WEAPON_PUT_ON_RESULT));
			assertEquals(card, weapons(f).get(blue).getEquipCardId());
			int withBlue = fightNumber(p);
			f = p.request(C2S_CommandEnum.C2S_PUT_ON_SUPER_WEAPON, putOn(purple));
			// -1 marks a weapon on no card; wearing purple displaced blue without a put-off
			// request.
			assertEquals(-1, weapons(f).get(blue).getEquipCardId());
			assertEquals(card, weapons(f).get(purple).getEquipCardId());
			int withPurple = fightNumber(p);
			// The put-off request names no weapon; the purple blade, which is on the main card, is
			// the one removed.
			f = p.request(C2S_CommandEnum.C2S_PUT_OFF_SUPER_WEAPON, C2S_Protocol.PutOffSuperWeapon.newBuilder().build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_SUPER_WEAPON_PUT_OFF_RESULT));
			assertEquals(-1, weapons(f).get(purple).getEquipCardId());
			int none = fightNumber(p);
			// Each blade must raise the fight number above the bare value and the two blades must
			// differ; the message prints all three on failure.
			assertTrue(withBlue > none && withPurple > none && withPurple != withBlue, withBlue + " / " + withPurple + " > " + none);

			// the preview lists the coin, the mirrors and the blade; the reduction costs 200 yuanbao
			f = p.request(C2S_CommandEnum.C2S_PREVIEW_SUPER_WEAPON_REDUCTION,
					C2S_Protocol.PreviewSuperWeaponReduction.newBuilder().setSuperWeaponPkId(blue).build());
			// A level-3 Blue Blade yields three preview entries.
			assertEquals(3, S2C_Protocol.SuperWeaponReductionPreview.parseFrom(reply(f, S2C_CommandEnum.S2C_SUPER_WEAPON_REDUCTION_PREVIEW)).getPreviewCount());
			long yuanbao = yuanbao(p);
			f = p.request(C2S_CommandEnum.C2S_SUPER_WEAPON_REDUCTION, C2S_Protocol.SuperWeaponReduction.newBuilder().setSuperWeaponPkId(blue).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_SUPER_WEAPON_REDUCTION_RESULT));
			// The delete list must hold exactly the strengthened instance's id.
			assertEquals(List.of(blue), S2C_Protocol.SuperWeaponInfoDelList.parseFrom(reply(f, S2C_CommandEnum.S2C_SUPER_WEAPON_INFO_DEL_LIST)).getSuperWeaponPkIdList());
			Map<Long, S2C_Protocol.SuperWeaponInfo> back = weapons(f);
			assertFalse(back.containsKey(blue));
			// blue is gone, so find must locate the new Blue Blade by reference id; it comes back
			// at level 1.
			assertEquals(1, back.get(find(back, BLUE_BLADE)).getStrengthenLevel());
			assertEquals(yuanbao - 200, yuanbao(p));
			// Coin equals the value read before strengthening, so reduction refunds the whole
			// 4000.
			assertEquals(coin, coin(p));
			assertEquals(30, items(p, GUARD_MIRROR));
		}
	}

	@Test
	void superWeaponMistakesAreRefused() throws Exception {
		try (Player p = gmPlayer("gm_equip6")) {
			long blue = find(weapons(level(p, 10)), BLUE_BLADE);
			// 999999999 matches no weapon, so put-on and strengthen both answer
			// SUPER_WEAPON_CAN_NO_FIND.
			assertEquals(ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND,
					result(p, C2S_CommandEnum.C2S_PUT_ON_SUPER_WEAPON, putOn(999999999L), S2C_CommandEnum.S2C_SUPER_WEAPON_PUT_ON_RESULT));
			assertEquals(ErrorCodeDefData.SUPER_WEAPON_CAN_NO_FIND,
					result(p, C2S_CommandEnum.C2S_SUPER_WEAPON_STRENGTHEN, weapon(999999999L), S2C_CommandEnum.S2C_SUPER_WEAPON_STRENGTHEN_RESULT));
			// a worn weapon is neither previewed nor reduced, and nothing is charged
			assertEquals(ErrorCodeDefData.SUCCESS, result(p, C2S_CommandEnum.C2S_PUT_ON_SUPER_WEAPON, putOn(blue), S2C_CommandEnum.S2C_SUPER_WEAPON_PUT_ON_RESULT));
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_PREVIEW_SUPER_WEAPON_REDUCTION,
					C2S_Protocol.PreviewSuperWeaponReduction.newBuilder().setSuperWeaponPkId(blue).build());
			// The preview's refusal is read with Player.errorCode rather than from a preview
			// reply.
			assertEquals(ErrorCodeDefData.SUPER_WEAPON_IS_EQUIP, Player.errorCode(f));
			long yuanbao = yuanbao(p);
			assertEquals(ErrorCodeDefData.SUPER_WEAPON_IS_EQUIP, result(p, C2S_CommandEnum.C2S_SUPER_WEAPON_REDUCTION,
					C2S_Protocol.SuperWeaponReduction.newBuilder().setSuperWeaponPkId(blue).build(), S2C_CommandEnum.S2C_SUPER_WEAPON_REDUCTION_RESULT));
			// The yuanbao balance is unchanged, so the refused reduction charged nothing.
			assertEquals(yuanbao, yuanbao(p));
		}
	}

	/**
	 * Builds the strengthen request; despite its name it is used only for strengthening.
	 */
	private static C2S_Protocol.SuperWeaponStrengthen weapon(long id) {
		return C2S_Protocol.SuperWeaponStrengthen.newBuilder().setSuperWeaponPkId(id).build();
	}

	private static C2S_Protocol.PutOnSuperWeapon putOn(long id) {
		return C2S_Protocol.PutOnSuperWeapon.newBuilder().setSuperWeaponPkId(id).build();
	}


	/**
	 * Among weapons with the given reference id, returns the smallest instance id, e.g. ids 5 and
	 * 9 give 5. If none matches, getAsLong throws NoSuchElementException and the test fails.
	 */
	private static long find(Map<Long, S2C_Protocol.SuperWeaponInfo> weapons, int refId) {
		return weapons.values().stream().filter(w -> w.getSuperWeaponRefId() == refId).mapToLong(w -> w.getSuperWeaponPkId()).min().getAsLong();
	}
}
