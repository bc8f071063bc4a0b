/*
 * Drives the activity commands the way a client does, and checks each result code and the
 * balances, items and task states they change. Most tests enter a new player and read an
 * activity's detail to get the pk ids of its goods, items or tasks. They then send buy, use or
 * claim requests. charge credits the shared platform, sends the call-in message and waits for its
 * answer. The game has therefore handled the charge before the test's next request.
 */
package com.taldatec.logicserver.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

import erating.platform.EratingPlatform;

/**
 * Operational activities of run/xml (summary, detail, buy, use, charge-bought goods) and the VIP levels that charges
 * raise. Charges arrive as the platform sends them: USER_CHARGE_EX2 on the erating call-in port.
 */
class ActivityTest {

	/** EActivityType values with their activityParam in run/xml. */
	private static final int SIGN_IN = 1, GET_POWER = 2, VIP_BAG = 5, LIMIT_EXCHANGE = 7, MONTH_CARD = 10, CHARGE = 11,
			FIRST_CHARGE = 12, OPEN_FUND = 13, LEVEL_UP = 19;
	/**
	 * Item ref ids of the stacks the limited exchange takes and gives; bag looks them up by ref
	 * id.
	 */
	private static final int FOSTER_PILL = 33001, ELITE_TOKEN = 33021;
	/**
	 * Returned once by GameServer.start and shared by every test; charge credits users on it
	 * before it notifies the game.
	 */
	private static EratingPlatform platform;

	@BeforeAll
	static void start() throws Exception {
		platform = GameServer.start();
	}

	@Test
	void summaryListsTheActivitiesAndEachHasItsDetail() throws Exception {
		try (Player p = Player.enter()) {
			List<Frame> frames = p.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_SUMMARY_LIST, C2S_Protocol.AckActivitySummaryList.getDefaultInstance());
			Set<Integer> types = new HashSet<>();
			for (S2C_Protocol.ActivitySummary s : S2C_Protocol.ActivitySummaryList.parseFrom(
					Player.find(frames, S2C_CommandEnum.S2C_ACTIVITY_SUMMARY_LIST)).getActivitySummaryListList()) {
				types.add(s.getActivityType());
				// Each listed activity must open by its type and pk id, and show at least one tab.
				S2C_Protocol.ActivityDetail detail = detail(p, s.getActivityType(), s.getActivityPkId());
				assertEquals(s.getActivityPkId(), detail.getActivityPkId());
				assertTrue(detail.getTabListCount() > 0, "tabs of " + s.getActivityType());
			}
			// containsAll lets extra types pass; only these nine must be present.
			assertTrue(types.containsAll(List.of(SIGN_IN, GET_POWER, VIP_BAG, LIMIT_EXCHANGE, MONTH_CARD, CHARGE, FIRST_CHARGE, OPEN_FUND, LEVEL_UP)), types.toString());
		}
	}

	@Test
	void activityShopsSellWithinTheirLimits() throws Exception {
		try (Player p = Player.enter()) {
			// VIP bag row 1: 10 diamonds for 10000 coins, once
			List<S2C_Protocol.ActivityShop> vipBag = shop(p, VIP_BAG, 501);
			S2C_Protocol.FinanceInfo money = finance(p);
			List<Frame> bought = buy(p, VIP_BAG, 501, vipBag.get(0).getPkId());
			assertEquals(ErrorCodeDefData.SUCCESS, result(bought, S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(money.getCoin() - 10, finance(p).getCoin());
			assertEquals(money.getMoney() + 10000, finance(p).getMoney());
			// buyTimeLeft falls to 0 after the one allowed purchase.
			assertEquals(0, shop(p, VIP_BAG, 501).get(0).getBuyTimeLeft());
			assertEquals(ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS, result(buy(p, VIP_BAG, 501, vipBag.get(0).getPkId()), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			// Row 2 needs a VIP level that a new role lacks; chargesRaiseTheVipLevel buys it after
			// a charge.
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, result(buy(p, VIP_BAG, 501, vipBag.get(1).getPkId()), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));

			// limited exchange row 1: 5 foster pills for an elite token
			int pills = items(p, FOSTER_PILL), tokens = items(p, ELITE_TOKEN);
			long exchange = shop(p, LIMIT_EXCHANGE, 701).get(0).getPkId();
			assertEquals(ErrorCodeDefData.SUCCESS, result(buy(p, LIMIT_EXCHANGE, 701, exchange), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(pills - 5, items(p, FOSTER_PILL));
			assertEquals(tokens + 1, items(p, ELITE_TOKEN));
			// with only 4 pills left (the rest sold) the exchange is refused; unknown rows and activities too
			S2C_Protocol.ItemInfo stack = bag(p, FOSTER_PILL);
			p.request(C2S_CommandEnum.C2S_SALE_GOODS, C2S_Protocol.SaleGoods.newBuilder().addSaleGoods(
					C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(stack.getItemID()).setSaleNum(stack.getNum() - 4)).build());
			// Four pills are fewer than the 5 the exchange costs, so it is refused and both counts
			// stay.
			assertEquals(ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS, result(buy(p, LIMIT_EXCHANGE, 701, exchange), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(4, items(p, FOSTER_PILL));
			assertEquals(tokens + 1, items(p, ELITE_TOKEN));
			// An unknown row pk id and an unknown activity pk id both answer ACTIVITY_CLOSE.
			assertEquals(ErrorCodeDefData.ACTIVITY_CLOSE, result(buy(p, LIMIT_EXCHANGE, 701, 987654), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(ErrorCodeDefData.ACTIVITY_CLOSE, result(buy(p, LIMIT_EXCHANGE, 799, exchange), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
		}
	}

	@Test
	void chargedMonthCardIsUsedOnceAndFirstChargeIsRewarded() throws Exception {
		try (Player p = Player.enter()) {
			long card = 0;
			for (S2C_Protocol.ActivityCharge c : detail(p, CHARGE, 1001).getTabList(0).getChargeList().getActivityChargeListList()) {
				// Picks the charge good whose guId is 1; if there is none, card stays 0.
				card = c.getGuId() == 1 ? c.getPkId() : card;
			}
			// The attach code names the charge activity and the good, joined by '#'. The 300 is
			// both the amount and the new balance of a new user.
			charge(p.userId, 300, 300, "1001#" + card);
			List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null);
			// The charge result is pushed to the player, and it is read among the frames that
			// arrive with the next request.
			assertEquals(ErrorCodeDefData.SUCCESS, result(frames, S2C_CommandEnum.S2C_ACTIVITY_CHARGE_RET));

			S2C_Protocol.ActivityItem monthCard = detail(p, MONTH_CARD, 1101).getTabList(0).getItemList().getActivityItemList(0);
			assertEquals(1, monthCard.getState(), "owned");
			// A newly bought card has 30 valid days left.
			assertEquals(30, monthCard.getLeftValidDay());
			int diamonds = finance(p).getCoin();
			assertEquals(ErrorCodeDefData.SUCCESS, result(use(p, monthCard.getPkId()), S2C_CommandEnum.S2C_USE_ACTIVITY_ITEM_RET));
			assertEquals(diamonds + 100, finance(p).getCoin());
			// A second use is refused, and the balance check after it shows no second 100 was
			// paid.
			assertEquals(ErrorCodeDefData.ACTIVITY_ITEM_REPEAT_USE, result(use(p, monthCard.getPkId()), S2C_CommandEnum.S2C_USE_ACTIVITY_ITEM_RET));
			assertEquals(0, detail(p, MONTH_CARD, 1101).getTabList(0).getItemList().getActivityItemList(1).getState(), "the other card was not bought");
			assertEquals(diamonds + 100, finance(p).getCoin());

			// the charge finished the first-charge task
			S2C_Protocol.Task first = detail(p, FIRST_CHARGE, 1201).getTabList(0).getTaskList().getTaskList(0);
			// State 2 marks a task that is finished and can be claimed; the open-fund test shows 1
			// for one not yet finished.
			assertEquals(2, first.getState());
			List<Frame> claim = claim(p, FIRST_CHARGE, 1201, first.getPkId());
			assertEquals(ErrorCodeDefData.SUCCESS, result(claim, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertNotNull(Player.find(claim, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD), "a card of the first-charge gift");
		}
	}

	@Test
	void openFundAndLevelUpGiftsPayOutAsTheRoleLevels() throws Exception {
		try (Player gm = gmPlayer()) {
			long fund = shop(gm, OPEN_FUND, 1301).get(0).getPkId();
			int diamonds = finance(gm).getCoin();
			assertEquals(ErrorCodeDefData.SUCCESS, result(buy(gm, OPEN_FUND, 1301, fund), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			// The fund costs 1000 diamonds and can be bought once.
			assertEquals(diamonds - 1000, finance(gm).getCoin());
			assertEquals(ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS, result(buy(gm, OPEN_FUND, 1301, fund), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));

			// level 10 finishes the fund's first pay-back and the first level-up gift, not the level-20 ones
			gm.request(C2S_CommandEnum.C2S_GM, C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo("changeLevel 10").build());
			// Tasks are found by their ref ids across all tabs of the detail.
			S2C_Protocol.Task back10 = task(detail(gm, OPEN_FUND, 1301), 3051), back20 = task(detail(gm, OPEN_FUND, 1301), 3052);
			S2C_Protocol.Task gift10 = task(detail(gm, LEVEL_UP, 1901), 3001);
			assertEquals(2, back10.getState());
			assertEquals(1, back20.getState());
			assertEquals(2, gift10.getState());
			S2C_Protocol.FinanceInfo money = finance(gm);
			assertEquals(ErrorCodeDefData.SUCCESS, result(claim(gm, OPEN_FUND, 1301, back10.getPkId()), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, result(claim(gm, LEVEL_UP, 1901, gift10.getPkId()), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// The level-20 pay-back is not finished, so claiming it is refused.
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, result(claim(gm, OPEN_FUND, 1301, back20.getPkId()), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// The two successful claims together give 500 diamonds and 10000 coins.
			assertEquals(money.getCoin() + 500, finance(gm).getCoin());
			assertEquals(money.getMoney() + 10000, finance(gm).getMoney());
		}
	}

	@Test
	void chargesRaiseTheVipLevel() throws Exception {
		try (Player p = Player.enter()) {
			// The frames from joining the game hold the role's VIP info; a new role starts at
			// level 0.
			assertEquals(0, vip(p.joinFrames).getVipLevel());
			long bag2 = shop(p, VIP_BAG, 501).get(1).getPkId();
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, result(buy(p, VIP_BAG, 501, bag2), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));

			// VipLevelDef: 60 VIP exp for level 1, 300 for level 2; one charged diamond is one exp
			charge(p.userId, 60, 60, "");
			S2C_Protocol.VipInfo vip = vip(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));
			assertEquals(1, vip.getVipLevel());
			assertEquals(60, vip.getVipExp());
			// The next level needs 300 exp, so 300 - 60 = 240 remain.
			assertEquals(240, vip.getNextNeedExp());
			assertEquals(ErrorCodeDefData.SUCCESS, result(buy(p, VIP_BAG, 501, bag2), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));

			// Another 240 diamonds bring the platform balance and the exp to 300, which reaches
			// level 2.
			charge(p.userId, 240, 300, "");
			assertEquals(2, vip(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null)).getVipLevel());
			assertEquals(2, vipOf(p).getVipLevel(), "kept for the next join");
		}
	}

	/** The VIP level the role has when it joins the game again from a new connection. */
	private static S2C_Protocol.VipInfo vipOf(Player p) throws Exception {
		// The same user name on a new connection; the try block closes it once the VIP info is
		// read.
		try (Player again = new Player(p.userName)) {
			again.login();
			return vip(again.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
					C2S_Protocol.RoleJoinGame.newBuilder().setUserId(again.userId).setRoleId(p.roleId).build()));
		}
	}

	/**
	 * Charges the user as the platform does: its balance of subject 5 (unbound diamonds) grows by amount, and
	 * USER_CHARGE_EX2 {detailId, userId, subject, pad, amount, pad, time, total, balance, attachCode[64]} tells the game.
	 */
	private static void charge(long userId, int amount, int balance, String attach) throws Exception {
		// Called with the balance the message reports, so both carry the same total.
		platform.credit(userId, balance, balance);
		IoBuffer b = IoBuffer.allocate(128);
		// The detail id comes from nanoTime, so no two charges share one. The time is in seconds.
		// Total and balance are both sent as balance. The fields take 36 bytes, and 100 with the
		// code, which fits the 128 allocated.
		b.putLong(System.nanoTime()).putUnsignedInt(userId).putUnsignedShort(5).putShort((short) 0).putInt(amount).putInt(0)
				.putUnsignedInt(System.currentTimeMillis() / 1000).putInt(balance).putInt(balance);
		byte[] code = new byte[64];
		byte[] text = attach.getBytes(StandardCharsets.UTF_8);
		// Text longer than 64 bytes makes arraycopy throw IndexOutOfBoundsException; shorter text
		// is padded with zeros.
		System.arraycopy(text, 0, code, 0, text.length);
		b.put(code).flip();
		PDUMessage pdu = PDUMessage.createMessage(0x10003413L, 1, 101);
		pdu.body = new byte[b.remaining()];
		b.get(pdu.body);
		try (Socket socket = new Socket("127.0.0.1", GameServer.ERATING_CALL_IN_PORT)) {
			socket.setSoTimeout(20000);
			OutputStream out = socket.getOutputStream();
			for (IoBuffer frame : pdu.toData()) {
				byte[] bytes = new byte[frame.remaining()];
				frame.get(bytes);
				out.write(bytes);
			}
			out.flush();
			// the answer comes once the game has handled the charge
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// The answer's first two bytes give its whole length, those two included, so length -
			// 2 bytes remain. The read blocks until the game answers, or throws
			// SocketTimeoutException after 20 seconds.
			in.readFully(new byte[in.readUnsignedShort() - 2]);
		}
	}

	private static List<Frame> claim(Player p, int type, long activityPkId, long pkId) throws Exception {
		// The activity type and the two pk ids pick the task inside that activity.
		return p.request(C2S_CommandEnum.C2S_GET_TASK_REWARD, C2S_Protocol.GetTaskReward.newBuilder().setTaskContentType(3)
				.setActivityType(type).setActivityPkId(activityPkId).setPkId(pkId).build());
	}

	private static S2C_Protocol.Task task(S2C_Protocol.ActivityDetail detail, int refId) {
		for (S2C_Protocol.Tab tab : detail.getTabListList()) {
			for (S2C_Protocol.Task t : tab.getTaskList().getTaskListList()) {
				if (t.getRefDailyTaskId() == refId) {
					return t;
				}
			}
		}
		// A missing ref id fails the test instead of returning null.
		throw new AssertionError("no task " + refId);
	}

	/** This class's GM user (run/gm/gm_userName.txt) in the game, with its role (made on its first login). */
	private static Player gmPlayer() throws Exception {
		// The user name is fixed, so every run logs in as the same user.
		Player p = new Player("gm_items");
		S2C_Protocol.UserInfo user = S2C_Protocol.UserInfo.parseFrom(Player.find(p.login(), S2C_CommandEnum.S2C_USER_INFO));
		// Without a role, one is created with the name "t" and up to five digits of nanoTime;
		// otherwise the first role is joined.
		if (user.getRoleInfoListCount() == 0) {
			p.createRole("t" + System.nanoTime() % 100000, 0);
		} else {
			p.joinRole(user.getRoleInfoList(0).getRoleID());
		}
		return p;
	}

	private static S2C_Protocol.ActivityDetail detail(Player p, int type, long pkId) throws Exception {
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_DETAIL, C2S_Protocol.AckActivityDetail.newBuilder().setActivityType(type).setActivityPkId(pkId).build());
		return S2C_Protocol.ActivityDetail.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ACTIVITY_DETAIL));
	}

	private static List<S2C_Protocol.ActivityShop> shop(Player p, int type, long pkId) throws Exception {
		// The first tab's shop list; the rows keep the order the tests index by.
		return detail(p, type, pkId).getTabList(0).getShopList().getActivityShopListList();
	}

	private static List<Frame> buy(Player p, int type, long activityPkId, long pkId) throws Exception {
		return p.request(C2S_CommandEnum.C2S_BUY_ACTIVITY_GOOD, C2S_Protocol.BuyActivityGood.newBuilder().setActivityType(type).setActivityPkId(activityPkId).setPkId(pkId).build());
	}

	private static List<Frame> use(Player p, long pkId) throws Exception {
		// Always aims at the month-card activity 1101; only its item pk id varies.
		return p.request(C2S_CommandEnum.C2S_USE_ACTIVITY_ITEM, C2S_Protocol.UseActivityItem.newBuilder().setActivityType(MONTH_CARD).setActivityPkId(1101).setPkId(pkId).build());
	}

	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		// Finds the reply frame of the given kind and reads its result code.
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, reply)).getResultCode();
	}

	/** The last VIP info among the frames. */
	private static S2C_Protocol.VipInfo vip(List<Frame> frames) throws Exception {
		byte[] last = null;
		for (Frame f : frames) {
			// Keeps the last match, so the newest VIP state wins when several arrive.
			last = f.id == S2C_CommandEnum.S2C_VIP_INFO.getId() ? f.body : last;
		}
		return S2C_Protocol.VipInfo.parseFrom(last);
	}

	private static int items(Player p, int refId) throws Exception {
		return bag(p, refId).getNum();
	}

	/** The stack of this item (one stack each in these tests), empty if none. */
	private static S2C_Protocol.ItemInfo bag(Player p, int refId) throws Exception {
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null);
		for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO)).getItemInfoListList()) {
			if (i.getItemRefId() == refId) {
				return i;
			}
		}
		// The default instance has num 0, so items reports 0 for an item the bag lacks.
		return S2C_Protocol.ItemInfo.getDefaultInstance();
	}

	/** The role's currencies: the field coin holds diamonds, money holds coins. */
	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}
}
