/*
 * Tests the bag with a fresh role for each test: listing, selling items and a card in one request,
 * using a box and a free-rob token, refused requests that change nothing, and reloading from the
 * database after an operator kick. bag maps each item ref id to its single ItemInfo, so a test
 * reads it before and after and compares counts. Prices and token durations come from
 * ItemDefDataManager, so the expectations follow the loaded item data.
 */
package com.taldatec.logicserver.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Bag items: list, sell (items and cards), use boxes and free-rob cards. New roles start with a kit of items. */
class BagItemsTest {

	/**
	 * Ref ids of items the tests expect in a new role's starting kit.
	 */
	private static final int FOSTER_PILL = 33001, PEACE_TOKEN = 33013, SUMMON_TOKEN = 33020, GIFT_BOX = 33030;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void listSellAndUseItems() throws Exception {
		try (Player p = Player.enter()) {
			Map<Integer, S2C_Protocol.ItemInfo> bag = bag(p);
			// The kit must hold at least 2 pills, 1 box and 1 token. A missing entry makes get
			// return null and the test throw.
			assertTrue(bag.get(FOSTER_PILL).getNum() >= 2 && bag.get(GIFT_BOX).getNum() >= 1 && bag.get(PEACE_TOKEN).getNum() >= 1);
			// The sold card must not be in the line-up.
			long card = spareCard(p);
			S2C_Protocol.FinanceInfo before = finance(p);

			// one sale of two pills and a card
			List<Frame> sale = p.request(C2S_CommandEnum.C2S_SALE_GOODS, C2S_Protocol.SaleGoods.newBuilder()
					.addSaleGoods(C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(bag.get(FOSTER_PILL).getItemID()).setSaleNum(2))
					.addSaleGoods(C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(4).setId(card)).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(sale, S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			// The S2C_DELETE_CARD reply must name the sold card.
			assertEquals(card, S2C_Protocol.DeleteCardInfo.parseFrom(Player.find(sale, S2C_CommandEnum.S2C_DELETE_CARD)).getDeleteCardId(0));
			int pillPrice = ((ItemDefData) ItemDefDataManager.getInstance().getDefData(FOSTER_PILL)).BasePrice;
			// The total must be strictly greater than before plus two pill prices, because the
			// card also brings coins. For example, at price 10 it must exceed before + 20.
			assertTrue(finance(p).getMoney() > before.getMoney() + 2 * pillPrice, "coins for the pills and the card");

			// a box opens into its drop group's goods; a free-rob card starts the protection timer
			List<Frame> box = use(p, bag.get(GIFT_BOX).getItemID(), 1);
			assertEquals(ErrorCodeDefData.SUCCESS, result(box, S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			assertNotNull(Player.find(box, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			List<Frame> token = use(p, bag.get(PEACE_TOKEN).getItemID(), 1);
			assertEquals(ErrorCodeDefData.SUCCESS, result(token, S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			int minutes = ((ItemDefData) ItemDefDataManager.getInstance().getDefData(PEACE_TOKEN)).Var1;
			// Var1 holds the token's minutes, and the timer reply is in milliseconds. A 5000 ms
			// delta allows for time passing between use and reply.
			assertEquals(minutes * 60000L, S2C_Protocol.LongValue.parseFrom(Player.find(token, S2C_CommandEnum.S2C_FREE_ROB_TIMER)).getLongValue(), 5000);

			Map<Integer, S2C_Protocol.ItemInfo> after = bag(p);
			assertEquals(bag.get(FOSTER_PILL).getNum() - 2, after.get(FOSTER_PILL).getNum());
			// count gives 0 when the last box was used and its stack is gone from the bag.
			assertEquals(bag.get(GIFT_BOX).getNum() - 1, count(after, GIFT_BOX));
			assertEquals(bag.get(PEACE_TOKEN).getNum() - 1, count(after, PEACE_TOKEN));
			assertEquals(bag.get(SUMMON_TOKEN).getNum() + 5, after.get(SUMMON_TOKEN).getNum(), "box group 1111 holds 5 summon tokens");
		}
	}

	@Test
	void wrongSalesAndUsesAreRefusedAndChangeNothing() throws Exception {
		try (Player p = Player.enter()) {
			Map<Integer, S2C_Protocol.ItemInfo> bag = bag(p);
			S2C_Protocol.ItemInfo pills = bag.get(FOSTER_PILL);
			// Selling one more than held and selling an id no item has both give
			// ITEM_ERROR_COUNT_LESS.
			assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS, result(sell(p, pills.getItemID(), pills.getNum() + 1), S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS, result(sell(p, 987654321L, 1), S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			// pills cannot be used, and a stack cannot be used beyond its count
			assertEquals(ErrorCodeDefData.ITEM_ERROR, result(use(p, pills.getItemID(), 1), S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			S2C_Protocol.ItemInfo box = bag.get(GIFT_BOX);
			// Asking to use one more box than the stack holds is refused with ITEM_ERROR.
			assertEquals(ErrorCodeDefData.ITEM_ERROR, result(use(p, box.getItemID(), box.getNum() + 1), S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			Map<Integer, S2C_Protocol.ItemInfo> after = bag(p);
			// After the refused requests, the pills and boxes must be unchanged.
			assertEquals(pills.getNum(), after.get(FOSTER_PILL).getNum());
			assertEquals(box.getNum(), after.get(GIFT_BOX).getNum());
		}
	}

	@Test
	void theBagIsSavedAndLoadedAgain() throws Exception {
		try (Player p = Player.enter()) {
			Map<Integer, S2C_Protocol.ItemInfo> bag = bag(p);
			// The result codes are not checked; the bag is read again after, so the snapshot holds
			// whatever these calls left.
			sell(p, bag.get(FOSTER_PILL).getItemID(), 3);
			use(p, bag.get(GIFT_BOX).getItemID(), 1);
			bag = bag(p);
			// the operator's kick saves the role and drops it from memory; the next join reads the database
			assertTrue(Http.post(GameServer.GM_PORT, "KickRole", "role_id=" + p.roleId).contains("<result>1</result>"));
			try (Player again = new Player(p.userName)) {
				again.login();
				// Logs in again as the same user and joins the kicked role by its id.
				List<Frame> join = again.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
						C2S_Protocol.RoleJoinGame.newBuilder().setUserId(again.userId).setRoleId(p.roleId).build());
				Map<Integer, S2C_Protocol.ItemInfo> loaded = new HashMap<>();
				for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(Player.find(join, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO)).getItemInfoListList()) {
					loaded.put(i.getItemRefId(), i);
				}
				// Map equality compares ItemInfo messages by value, so every stack's id and count
				// must survive the reload.
				assertEquals(bag, loaded);
			}
		}
	}

	private static List<Frame> sell(Player p, long itemId, int num) throws Exception {
		return p.request(C2S_CommandEnum.C2S_SALE_GOODS, C2S_Protocol.SaleGoods.newBuilder()
				.addSaleGoods(C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(itemId).setSaleNum(num)).build());
	}

	private static List<Frame> use(Player p, long itemId, int num) throws Exception {
		return p.request(C2S_CommandEnum.C2S_USE_ITEM, C2S_Protocol.UseItem.newBuilder().setItemId(itemId).setNum(num).build());
	}

	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, reply)).getResultCode();
	}

	private static int count(Map<Integer, S2C_Protocol.ItemInfo> bag, int refId) {
		// Returns 0 for a ref id that is not in the bag.
		return bag.containsKey(refId) ? bag.get(refId).getNum() : 0;
	}

	/** The bag by item ref id (one stack each in these tests). */
	private static Map<Integer, S2C_Protocol.ItemInfo> bag(Player p) throws Exception {
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null);
		Map<Integer, S2C_Protocol.ItemInfo> bag = new HashMap<>();
		for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO)).getItemInfoListList()) {
			// A second stack with the same ref id would overwrite the first, which is why these
			// tests rely on one stack per item.
			bag.put(i.getItemRefId(), i);
		}
		return bag;
	}

	/** The role's currencies: the field coin holds diamonds, money holds coins. */
	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	/** A card of the role that is not in the battle line-up. */
	private static long spareCard(Player p) throws Exception {
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO, null);
		// The line-up's ids, including any empty slots, so a card counts as spare only if its id
		// is absent here.
		List<Long> inBattle = S2C_Protocol.BattleCardPosition.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION)).getCardIdList();
		frames = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null);
		for (S2C_Protocol.CardInfo c : S2C_Protocol.RoleAllCardInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ALL_CARD_INFO)).getAllCardInfoList()) {
			if (!inBattle.contains(c.getId())) {
				return c.getId();
			}
		}
		// Fails the test when every card is in the line-up.
		throw new AssertionError("no spare card");
	}
}
