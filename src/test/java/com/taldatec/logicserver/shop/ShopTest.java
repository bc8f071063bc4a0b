/*
 * Drives the shop commands of the shared test server through a Player connection and checks both
 * the reply codes and the effects on the currencies and the item bag. The first test buys from the
 * normal shop, then refreshes the special shop until its free refreshes are spent plus one paid
 * refresh. It then buys one slot and matches the award, the slot update and the charge against
 * that slot's SpecialGoodsDef row. The second test checks that refused buys return their error
 * codes and leave the balances as they were. Each helper sends one request and parses the named
 * reply out of the frames that come back.
 */
package com.taldatec.logicserver.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Normal shop buys; the refreshing (special) shop's info, refresh and buys. */
class ShopTest {

	/** NormalShopDef rows: 1 summon token for 20 diamonds, 2 advance pills (5 a day), 3 power (one at a time), 5 a mirror for XianGong. */
	private static final int TOKENS = 1, PILLS = 2, POWER = 3, MIRROR = 5;
	/**
	 * ITEM_TAB is the tag every normal-shop buy is sent with; GENERAL_SHOP is the tag of the
	 * special shop that is refreshed and bought from.
	 */
	private static final int ITEM_TAB = 6, GENERAL_SHOP = 101;
	/**
	 * Item ref ids counted in the bag: summon tokens are bought with row TOKENS, and refresh
	 * tokens are spent by the paid special-shop refresh.
	 */
	private static final int SUMMON_TOKEN = 33020, REFRESH_TOKEN = 33010;

	@BeforeAll
	static void start() throws Exception {
		// Starts the shared server once for the class; each test then enters with its own new role
		// through Player.enter.
		GameServer.start();
	}

	@Test
	void normalAndSpecialShopBuysAndRefreshes() throws Exception {
		try (Player p = Player.enter()) {
			// Balances and the token count are read before the buy so the asserts compare
			// differences: buying 2 of row 1 at 20 diamonds each must lower coin by 40 and add 2
			// tokens.
			S2C_Protocol.FinanceInfo money = finance(p);
			int tokens = items(p, SUMMON_TOKEN);
			assertEquals(ErrorCodeDefData.SUCCESS, result(buyNormal(p, TOKENS, 2), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(money.getCoin() - 2 * 20, finance(p).getCoin(), "diamonds");
			assertEquals(tokens + 2, items(p, SUMMON_TOKEN));

			// three free refreshes, then one paid with a refresh token
			S2C_Protocol.SpecialShopBaseInfo base = S2C_Protocol.SpecialShopBaseInfo.parseFrom(Player.find(p.request(
					C2S_CommandEnum.C2S_SPECIAL_SHOP_BASE_INFO, shop(GENERAL_SHOP)), S2C_CommandEnum.S2C_SPECIAL_SHOP_BASE_INFO));
			int refreshTokens = items(p, REFRESH_TOKEN);
			S2C_Protocol.SpecialShopInfo shop = null;
			// Runs getFreeRefreshTimes() + 1 refreshes: with 3 free ones, i goes from 0 to 3, so
			// the fourth refresh is the paid one. shop keeps the info pushed by the last refresh.
			for (int i = 0; i <= base.getFreeRefreshTimes(); i++) {
				List<Frame> frames = p.request(C2S_CommandEnum.C2S_SPECIAL_SHOP_REFRESH, shop(GENERAL_SHOP));
				assertEquals(ErrorCodeDefData.SUCCESS, result(frames, S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
				shop = S2C_Protocol.SpecialShopInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_SPECIAL_SHOP_INFO));
			}
			// After the paid refresh, the free count must be 0, the total refresh count lower by
			// one, and the refresh-token count lower by one.
			assertEquals(0, shop.getBaseInfo().getFreeRefreshTimes());
			assertEquals(base.getTotalRefreshTimes() - 1, shop.getBaseInfo().getTotalRefreshTimes());
			assertEquals(refreshTokens - 1, items(p, REFRESH_TOKEN));

			// the buy names the slot; the goods and the price are the slot's row
			S2C_Protocol.SpecialShopGoodsInfo goods = shop.getItems(1);
			// The slot's refId keys the SpecialGoodsDef row that gives the count awarded, the
			// price and the currency charged.
			SpecialGoodsDefData row = SpecialGoodsDefDataManager.getInstance().getDefData(goods.getRefId());
			money = finance(p);
			// BuyShopGoods is reused with tag GENERAL_SHOP, the slot index 1 in its refId field
			// and a count of 1.
			List<Frame> bought = p.request(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS, buy(GENERAL_SHOP, 1, 1));
			assertEquals(ErrorCodeDefData.SUCCESS, result(bought, S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			// Only the first reward entry is compared: its drop type and id against the slot, and
			// its count against the row's GoodsNum.
			S2C_Protocol.DropInfo got = S2C_Protocol.ShowAwardInfo.parseFrom(Player.find(bought, S2C_CommandEnum.S2C_SHOW_AWARD_INFO)).getRewardGoods(0);
			assertEquals(goods.getGoodsType(), got.getDropType());
			assertEquals(goods.getGoodsId(), got.getRefId());
			assertEquals(row.GoodsNum, got.getCount());
			S2C_Protocol.SpecialShopGoodsUpdate update = S2C_Protocol.SpecialShopGoodsUpdate.parseFrom(Player.find(bought, S2C_CommandEnum.S2C_SPECIAL_SHOP_GOODS_UPDATE));
			// The pushed slot update must name slot 1 and show it bought once today.
			assertEquals(1, update.getIndex());
			assertEquals(1, update.getGoodsInfo().getDailyBuyCount());
			S2C_Protocol.FinanceInfo after = finance(p);
			// The row's MoneyType picks which balance is charged: Diamond comes off the coin
			// field, any other type off the money field.
			if (row.MoneyType == EDropType.Diamond) {
				assertEquals(money.getCoin() - row.Price, after.getCoin());
			} else {
				assertEquals(money.getMoney() - row.Price, after.getMoney());
			}
		}
	}

	@Test
	void shopRulesRefuseBuysAndChargeNothing() throws Exception {
		try (Player p = Player.enter()) {
			// a daily limit of 5: six at once are refused, five pass, then one more is refused
			assertEquals(ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX, result(buyNormal(p, PILLS, 6), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, result(buyNormal(p, PILLS, 5), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			// Balances are taken after the successful buy, so every refused buy below must leave
			// coin unchanged.
			S2C_Protocol.FinanceInfo money = finance(p);
			assertEquals(ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX, result(buyNormal(p, PILLS, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			// The power row sells one at a time, so a count of 2 is refused.
			assertEquals(ErrorCodeDefData.SHOP_ERROR_BUY_ONE_ONCE, result(buyNormal(p, POWER, 2), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			// no XianGong to pay with
			assertEquals(0, money.getXiangong());
			// A new role holds no XianGong, so the mirror buy fails with XIANGONG_LESS.
			assertEquals(ErrorCodeDefData.XIANGONG_LESS, result(buyNormal(p, MIRROR, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(money.getCoin(), finance(p).getCoin());

			// a slot sells once per refresh; a slot beyond the shop is an error
			p.request(C2S_CommandEnum.C2S_SPECIAL_SHOP_REFRESH, shop(GENERAL_SHOP));
			assertEquals(ErrorCodeDefData.SUCCESS, result(p.request(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS, buy(GENERAL_SHOP, 0, 1)), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			money = finance(p);
			// A second buy of slot 0 within the same refresh is refused, and slot 99 lies past the
			// shop's slots; neither may change coin or money.
			assertEquals(ErrorCodeDefData.SHOP_BUY_ONCE_ONLY, result(p.request(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS, buy(GENERAL_SHOP, 0, 1)), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.SHOP_ERROR, result(p.request(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS, buy(GENERAL_SHOP, 99, 1)), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			assertEquals(money.getCoin(), finance(p).getCoin());
			assertEquals(money.getMoney(), finance(p).getMoney());
		}
	}

	/**
	 * Every normal-shop buy goes under ITEM_TAB, with the NormalShopDef row as its refId.
	 */
	private static List<Frame> buyNormal(Player p, int refId, int count) throws Exception {
		return p.request(C2S_CommandEnum.C2S_BUY_NORMAL_SHOP_GOODS, buy(ITEM_TAB, refId, count));
	}

	/**
	 * Shared by both shops: for the normal shop refId is a row id, and for the special shop it is
	 * a slot index.
	 */
	private static C2S_Protocol.BuyShopGoods buy(int tag, int refId, int count) {
		return C2S_Protocol.BuyShopGoods.newBuilder().setTag(tag).setRefId(refId).setCount(count).build();
	}

	private static C2S_Protocol.ShopRefresh shop(int tag) {
		return C2S_Protocol.ShopRefresh.newBuilder().setTag(tag).build();
	}

	/**
	 * Parses the result code from the frame that Player.find picks for the reply command.
	 */
	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, reply)).getResultCode();
	}

	/**
	 * Sums the counts of every bag entry with that ref id, since one item can fill several
	 * entries; the result is 0 if there are none.
	 */
	private static int items(Player p, int refId) throws Exception {
		int n = 0;
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null);
		for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO)).getItemInfoListList()) {
			n += i.getItemRefId() == refId ? i.getNum() : 0;
		}
		return n;
	}

	/** The role's currencies: the field coin holds diamonds, money holds coins. */
	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}
}
