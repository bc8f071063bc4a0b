/*
 * Drives card draws on a running game server through a test player and checks both the replies and
 * what each draw costs. Each test reads the starting token, diamond or card counts through
 * helpers, draws through draw(), and compares the counts afterwards. Each helper sends one request
 * and parses one reply frame found by command id with Player.find, so the reply must be among the
 * frames that request returns. The bag test uses a GM user whose cards persist after the test, so
 * it deletes them in a finally block.
 */
package com.taldatec.logicserver.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Card draws (normal, elite, school) and the draw info, paid by free times, tokens or diamonds. */
class CardDrawTest {

	private static final int NORMAL = 1, ELITE = 2, SCHOOL = 3;
	/**
	 * Item ref ids of the two token kinds; items() sums every bag stack that has one of these ids.
	 */
	private static final int SUMMON_TOKEN = 33020, ELITE_TOKEN = 33021;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void drawsSpendFreeTimesThenTokens() throws Exception {
		try (Player p = Player.enter()) {
			// The free-draw counters are read first, so the drop after one free draw is checked
			// relative to them whatever the kit starts with.
			S2C_Protocol.RaffleCardInfo info = S2C_Protocol.RaffleCardInfo.parseFrom(
					Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO, null), S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN));
			// Token counts taken before any draw; every later token check compares against these.
			int summon = items(p, SUMMON_TOKEN), elite = items(p, ELITE_TOKEN);

			List<Frame> free = draw(p, NORMAL, 1, 0);
			assertEquals(1, cards(free).getRaffIDsCount());
			// The draw's frames carry an updated raffle info whose normal free count must be one
			// lower.
			assertEquals(info.getNoramlFreeCount() - 1, S2C_Protocol.RaffleCardInfo.parseFrom(
					Player.find(free, S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN)).getNoramlFreeCount());
			// the free normal draw is now in its cool-down: a ten-draw pays TenthCost summon tokens
			assertEquals(10, cards(draw(p, NORMAL, 10, 0)).getRaffIDsCount());
			assertEquals(summon - 9, items(p, SUMMON_TOKEN));

			// elite: the first is free, the next one costs an elite token; school: free once per school
			List<Frame> eliteFree = draw(p, ELITE, 1, 0);
			// A positive elite free timer shows that the free elite draw was used and its
			// cool-down started, which is why the elite token count is still unchanged.
			assertTrue(S2C_Protocol.RaffleCardInfo.parseFrom(Player.find(eliteFree, S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN)).getEliteFreeTimer() > 0);
			assertEquals(elite, items(p, ELITE_TOKEN));
			// With the free elite draw cooling down, this second elite draw takes one elite token.
			assertEquals(1, cards(draw(p, ELITE, 1, 0)).getRaffIDsCount());
			assertEquals(elite - 1, items(p, ELITE_TOKEN));
			// The school draw passes school 1.
			assertEquals(1, cards(draw(p, SCHOOL, 1, 1)).getRaffIDsCount());
			// The free elite draw's frames include a card add or update, so the drawn card reached
			// the role.
			assertNotNull(Player.find(eliteFree, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD));
		}
	}

	@Test
	void drawsWithoutPaymentOrWithBadCountAreRefused() throws Exception {
		try (Player p = Player.enter()) {
			// Diamonds are read from FinanceInfo.coin. Both counts are taken before the refused
			// draw.
			int diamonds = finance(p).getCoin(), elite = items(p, ELITE_TOKEN);
			// If the kit ever held enough to pay, the refusal below could not happen, so the test
			// stops here with this message.
			assertTrue(diamonds < 2500 && elite < 10, "the kit holds less than an elite ten-draw");
			List<Frame> refused = draw(p, ELITE, 10, 0);
			// With too few tokens and too few diamonds, the result code is the diamond shortage
			// and no card frame follows. The next two checks show that nothing was taken.
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, cards(refused).getResultCode());
			assertNull(Player.find(refused, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD));
			assertEquals(diamonds, finance(p).getCoin());
			assertEquals(elite, items(p, ELITE_TOKEN));
			// only single and ten draws exist
			assertEquals(ErrorCodeDefData.SHOP_ERROR_RAFFLE_CARD_GOODS_LESS, cards(draw(p, NORMAL, 3, 0)).getResultCode());
		}
	}

	@Test
	void aFullCardBagStopsTheDraw() throws Exception {
		// Only this GM player sends the GM commands that fill its card bag.
		try (Player gm = gmPlayer()) {
			try {
				// The VIP level from the join frames and the role level are the two inputs to the
				// bag size lookup below.
				int vip = S2C_Protocol.VipInfo.parseFrom(Player.find(gm.joinFrames, S2C_CommandEnum.S2C_VIP_INFO)).getVipLevel();
				List<S2C_Protocol.CardInfo> cards = allCards(gm);
				int level = 1; // the main card (quality 7) has the role's level
				for (S2C_Protocol.CardInfo c : cards) {
					// If several quality 7 cards exist, the last one wins; with none, the level
					// stays 1.
					level = c.getQuality() == 7 ? c.getLevel() : level;
				}
				// Capacity is the PlayerBagNum VIP value for this VIP level and role level, with
				// Integer.MAX_VALUE passed as the second argument.
				int capacity = VipDefDataManager.getInstance().getVipDataValue(EVipType.PlayerBagNum, Integer.MAX_VALUE, vip, level);
				// Adds just enough cards of ref 10016 to fill the bag: for example, capacity 50
				// with 3 cards held adds 47.
				gm.request(C2S_CommandEnum.C2S_GM, gmCommand("addRole 10016 " + (capacity - cards.size())));
				assertEquals(capacity, allCards(gm).size());

				List<Frame> frames = draw(gm, NORMAL, 1, 0);
				// A full bag answers with S2C_BAG_FULL carrying 1 and no draw result, and the card
				// count stays unchanged.
				assertEquals(1, S2C_Protocol.IntValue.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_BAG_FULL)).getIntValue(), "card bag");
				assertNull(Player.find(frames, S2C_CommandEnum.S2C_RAFFLE_CARD_RETURN));
				assertEquals(capacity, allCards(gm).size());
			} finally {
				// Runs even when an assert fails, so the GM user's next run starts its card count
				// over.
				gm.request(C2S_CommandEnum.C2S_GM, gmCommand("delAllCards"));
			}
		}
	}

	/**
	 * Returns the frames that Player.request collects for one draw request.
	 */
	private static List<Frame> draw(Player p, int type, int count, int school) throws Exception {
		return p.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(type).setCount(count).setSchool(school).build());
	}

	private static S2C_Protocol.RaffleCardResult cards(List<Frame> frames) throws Exception {
		return S2C_Protocol.RaffleCardResult.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_RAFFLE_CARD_RETURN));
	}

	/**
	 * Sums the counts of every stack with this ref id; an item that is not held gives 0.
	 */
	private static int items(Player p, int refId) throws Exception {
		int n = 0;
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null);
		for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO)).getItemInfoListList()) {
			n += i.getItemRefId() == refId ? i.getNum() : 0;
		}
		return n;
	}

	private static List<S2C_Protocol.CardInfo> allCards(Player p) throws Exception {
		return S2C_Protocol.RoleAllCardInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null), S2C_CommandEnum.S2C_ALL_CARD_INFO)).getAllCardInfoList();
	}

	/** The role's currencies: the field coin holds diamonds, money holds coins. */
	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	/**
	 * A GM command travels as a type 0 chat message whose text is the command line.
	 */
	private static C2S_Protocol.ChatMsg gmCommand(String info) {
		return C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo(info).build();
	}

	/** This class's GM user (run/gm/gm_userName.txt) in the game, with its role (made on its first login). */
	private static Player gmPlayer() throws Exception {
		// On the first login the user has no role, so one is created and named 't' plus nanoTime
		// mod 100000, for example t4821. Later logins join role 0 of the list.
		Player p = new Player("gm_items");
		S2C_Protocol.UserInfo user = S2C_Protocol.UserInfo.parseFrom(Player.find(p.login(), S2C_CommandEnum.S2C_USER_INFO));
		if (user.getRoleInfoListCount() == 0) {
			p.createRole("t" + System.nanoTime() % 100000, 0);
		} else {
			p.joinRole(user.getRoleInfoList(0).getRoleID());
		}
		return p;
	}
}
