/*
 * Exercises fashions through the client protocol. On a GM role, the Blue Robe is found in the
 * level-10 reply and a Purple Robe is added by a GM command. Each robe is put on, displaced and
 * taken off the main card while fight numbers are compared, and then the Blue Robe is strengthened
 * once and the coin and essence spent are checked. A second test, on a plain role, expects the
 * not-found code for unknown ids and expects no put-off result at all when nothing is worn.
 */
package com.taldatec.logicserver.outfit;

import static com.taldatec.logicserver.outfit.Equipment.coin;
import static com.taldatec.logicserver.outfit.Equipment.fashions;
import static com.taldatec.logicserver.outfit.Equipment.fightNumber;
import static com.taldatec.logicserver.outfit.Equipment.gm;
import static com.taldatec.logicserver.outfit.Equipment.gmPlayer;
import static com.taldatec.logicserver.outfit.Equipment.items;
import static com.taldatec.logicserver.outfit.Equipment.level;
import static com.taldatec.logicserver.outfit.Equipment.mainCard;
import static com.taldatec.logicserver.outfit.Equipment.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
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

/** Fashion (时装): put on and off the main card, strengthen. The list opens at role level 2. */
class FashionTest {

	// a Blue Robe from the birth kit
	private static final int BLUE_ROBE = 16001, PURPLE_ROBE = 16002, FASHION_ESSENCE = 33015;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void fashionsAreWornAndStrengthened() throws Exception {
		try (Player p = gmPlayer("gm_equip7")) {
			// The level-10 reply opens the fashion list, and its frames carry the birth-kit robe.
			long blue = find(fashions(level(p, 10)), BLUE_ROBE);
			// The addFashion reply carries the fashion list that includes the new robe.
			long purple = find(fashions(gm(p, "addFashion " + PURPLE_ROBE + " 1")), PURPLE_ROBE), card = mainCard(p);

			// worn on the main card, then displaced by the purple robe, then taken off
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_PUT_ON_FASHION, fashion(blue));
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_FASHION_PUT_ON_RESULT));
			// The equip card id holds the card wearing the fashion; in the checks below, -1 means
			// not worn.
			assertEquals(card, fashions(f).get(blue).getEquipCardId());
			int withBlue = fightNumber(p);
			// Only one fashion is worn at a time: putting on the purple robe sets the blue one
			// back to -1.
			f = p.request(C2S_CommandEnum.C2S_PUT_ON_FASHION, fashion(purple));
			assertEquals(-1, fashions(f).get(blue).getEquipCardId());
			assertEquals(card, fashions(f).get(purple).getEquipCardId());
			int withPurple = fightNumber(p);
			// The put-off request names no fashion and takes off whatever the main card wears.
			f = p.request(C2S_CommandEnum.C2S_PUT_OFF_FASHION, C2S_Protocol.PutOffFashion.newBuilder().build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_FASHION_PUT_OFF_RESULT));
			assertEquals(-1, fashions(f).get(purple).getEquipCardId());
			int none = fightNumber(p);
			// Each robe must raise the fight number above none, and the two must differ, which
			// shows the number follows the robe being worn; the failure message shows all three
			// values.
			assertTrue(withBlue > none && withPurple > none && withPurple != withBlue, withBlue + " / " + withPurple + " > " + none);

			// level 1 -> 2 costs 1000 coin and one fashion essence
			long coin = coin(p);
			// A fashion starts at strengthen level 1, so one strengthen brings it to 2.
			f = p.request(C2S_CommandEnum.C2S_FASHION_STRENGTHEN, strengthen(blue));
			assertEquals(ErrorCodeDefData.SUCCESS, result(f, S2C_CommandEnum.S2C_FASHION_STRENGTHEN_RESULT));
			assertEquals(2, fashions(f).get(blue).getStrengthenLevel());
			// The coin is read again after the request and must be exactly 1000 lower.
			assertEquals(coin - 1000, coin(p));
			// 29 left after one essence is spent means the bag held 30 before.
			assertEquals(29, items(p, FASHION_ESSENCE));
		}
	}

	@Test
	void fashionMistakesAreRefused() throws Exception {
		// A plain role is enough here, since no GM command is used.
		try (Player p = Player.enter()) {
			// 999999999 is used as an id that no fashion of this role has.
			assertEquals(ErrorCodeDefData.FASHION_CAN_NO_FIND,
					result(p, C2S_CommandEnum.C2S_PUT_ON_FASHION, fashion(999999999L), S2C_CommandEnum.S2C_FASHION_PUT_ON_RESULT));
			assertEquals(ErrorCodeDefData.FASHION_CAN_NO_FIND,
					result(p, C2S_CommandEnum.C2S_FASHION_STRENGTHEN, strengthen(999999999L), S2C_CommandEnum.S2C_FASHION_STRENGTHEN_RESULT));
			// with nothing worn there is nothing to take off and no result
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_PUT_OFF_FASHION, C2S_Protocol.PutOffFashion.newBuilder().build());
			// Player.find yields null when no frame of that kind came, so this demands no result
			// frame rather than an error code.
			assertNull(Player.find(f, S2C_CommandEnum.S2C_FASHION_PUT_OFF_RESULT));
		}
	}

	/**
	 * Builds the put-on request for one fashion id.
	 */
	private static C2S_Protocol.PutOnFashion fashion(long id) {
		return C2S_Protocol.PutOnFashion.newBuilder().setFashionId(id).build();
	}

	/**
	 * Builds the strengthen request for one fashion id.
	 */
	private static C2S_Protocol.FashionStrengthen strengthen(long id) {
		return C2S_Protocol.FashionStrengthen.newBuilder().setFashionId(id).build();
	}


	/**
	 * min() picks the lowest fashion id of that ref when there are several; getAsLong throws when
	 * there is none, failing the test there.
	 */
	private static long find(Map<Long, S2C_Protocol.FashionInfo> fashions, int refId) {
		return fashions.values().stream().filter(i -> i.getFashionRefId() == refId).mapToLong(i -> i.getFashionId()).min().getAsLong();
	}
}
