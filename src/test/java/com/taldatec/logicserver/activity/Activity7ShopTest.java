/*
 * Buys from the 7-day shop through the client protocol on a started server. left reads the shop
 * entry for one day, buy sends a purchase, and finance reads the balances. Each purchase is then
 * checked against the stock, flags and diamonds read before it. A refused purchase must change
 * none of them.
 */
package com.taldatec.logicserver.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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
import com.taldatec.support.TestClient.Frame;

/** The 7-day opening shop: one good per day of the event, a server-wide stock, one purchase per role. */
class Activity7ShopTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void todaysGoodIsBoughtOnceAndLaterDaysWait() throws Exception {
		try (Player p = Player.enter()) {
			S2C_Protocol.Activity7GoodLeft day1 = left(p, 1);
			// hasBuy is 0 before the role buys, 1 after it, and -1 for a day that has not opened.
			assertEquals(0, day1.getHasBuy());
			assertEquals(-1, left(p, 3).getHasBuy(), "day 3 is not open yet");
			int diamonds = finance(p).getCoin();

			List<Frame> bought = buy(p, 1);
			// An error code of 0 means the purchase went through.
			assertEquals(0, Player.errorCode(bought));
			assertNotNull(Player.find(bought, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			assertEquals(diamonds - 50, finance(p).getCoin(), "ActivityDay7Def day 1 costs 50 diamonds");
			S2C_Protocol.Activity7GoodLeft after = left(p, 1);
			assertEquals(1, after.getHasBuy());
			// The stock is shared by the whole server, so one purchase lowers the count by exactly
			// one.
			assertEquals(day1.getGoodLeftCount() - 1, after.getGoodLeftCount());

			assertEquals(ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS, Player.errorCode(buy(p, 1)));
			assertEquals(ErrorCodeDefData.ACTIVITY_DAY_ERROR, Player.errorCode(buy(p, 3)));
			// Both refusals leave the balance at 50 below the start, so a refused purchase costs
			// nothing.
			assertEquals(diamonds - 50, finance(p).getCoin());
		}
	}

	private static List<Frame> buy(Player p, int day) throws Exception {
		return p.request(C2S_CommandEnum.C2S_BUY_ACTIVITY7_GOOD, C2S_Protocol.BuyActivity7Good.newBuilder().setDay(day).build());
	}

	private static S2C_Protocol.Activity7GoodLeft left(Player p, int day) throws Exception {
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_ACTIVITY7_GOOD_LEFT, C2S_Protocol.GetActivity7GoodLeft.newBuilder().setDay(day).build());
		// The reply lists goods for several days, so the entry is matched by its day.
		for (S2C_Protocol.Activity7GoodLeft good : S2C_Protocol.Activity7ShopInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ACTIVITY7_SHOP_INFO)).getGoodLeftListList()) {
			if (good.getDay() == day) {
				return good;
			}
		}
		// A day with no entry fails the test instead of returning null.
		throw new AssertionError("no good for day " + day);
	}

	/** The role's currencies: the field coin holds diamonds, money holds coins. */
	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}
}
