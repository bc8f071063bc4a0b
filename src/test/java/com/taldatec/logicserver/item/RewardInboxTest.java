/*
 * Tests the rewards inbox. Rewards arrive from the GM port's ChangeBindMoney or from activity
 * items booked on the platform stub that GameServer.start returns. The server pushes the inbox
 * list, and C2S_RECEIVE_REWARD claims a reward by its id. Each test reads diamond or item counts
 * before a claim, checks they grow once, then checks that a second claim adds nothing. next()
 * keeps reading pushed frames until the wanted reply, since an inbox list may arrive outside any
 * request's frames.
 */
package com.taldatec.logicserver.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

import erating.platform.EratingPlatform;

/** The rewards inbox: operator compensations (GM port ChangeBindMoney) and the platform's activity rewards. */
class RewardInboxTest {

	private static final int FOSTER_PILL = 33001;
	/**
	 * Kept from start() so tests can book activity items on the platform side.
	 */
	private static EratingPlatform platform;

	@BeforeAll
	static void start() throws Exception {
		platform = GameServer.start();
	}

	@Test
	void compensationIsClaimedOnce() throws Exception {
		try (Player p = Player.enter()) {
			// Books a compensation of 300 diamonds for this role.
			String reply = Http.post(GameServer.GM_PORT, "ChangeBindMoney", "gateway_id=101&role_id=" + p.roleId + "&change_num=300&game_id=1");
			assertTrue(reply.contains("<result>1</result>"), reply);
			// No request is sent here: next waits for the pushed inbox list, and the reward is its
			// first entry.
			S2C_Protocol.RewardInfo reward = S2C_Protocol.AllRewardInfo.parseFrom(next(p, null, S2C_CommandEnum.S2C_ALL_REWARD_INFO)).getAllRewardInfo(0);
			assertEquals(2, reward.getRewardGoods(0).getDropType(), "diamonds");
			assertEquals(300, reward.getRewardGoods(0).getCount());
			int diamonds = finance(p).getCoin();

			List<Frame> claim = receive(p, reward.getRewardId());
			assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.S2CResultCode.parseFrom(Player.find(claim, S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN)).getResultCode());
			// The claim's frames carry the updated inbox, which is now empty.
			assertEquals(0, S2C_Protocol.AllRewardInfo.parseFrom(next(p, claim, S2C_CommandEnum.S2C_ALL_REWARD_INFO)).getListSize());
			assertEquals(diamonds + 300, finance(p).getCoin());
			// the inbox is empty now: the same index gives nothing more
			receive(p, reward.getRewardId());
			assertEquals(diamonds + 300, finance(p).getCoin());
		}
	}

	@Test
	void platformActivityRewardIsQueriedAndClaimed() throws Exception {
		try (Player p = Player.enter()) {
			// Two items under activity 77; they are checked below as 50 diamonds and 3 foster
			// pills.
			platform.addActivityItem(p.userId, 77, "2-0", 50);
			platform.addActivityItem(p.userId, 77, "6-" + FOSTER_PILL, 3);
			List<Frame> query = p.request(C2S_CommandEnum.C2S_QUERY_ACTIVITY_ITEM, C2S_Protocol.QueryActivityItem.getDefaultInstance());
			S2C_Protocol.AllRewardInfo inbox = S2C_Protocol.AllRewardInfo.parseFrom(next(p, query, S2C_CommandEnum.S2C_ALL_REWARD_INFO));
			// Both items arrive as a single reward with two goods.
			assertEquals(1, inbox.getListSize());
			assertEquals(2, inbox.getAllRewardInfo(0).getRewardGoodsCount());
			int diamonds = finance(p).getCoin(), pills = items(p, FOSTER_PILL);

			// the claim asks the platform to take the items; the goods come with its answer
			receive(p, inbox.getAllRewardInfo(0).getRewardId());
			// The goods come later, so this polls finance up to 50 times, 100 ms apart (about 5
			// s), until the diamonds change.
			for (int i = 0; i < 50 && finance(p).getCoin() == diamonds; i++) {
				Thread.sleep(100);
			}
			assertEquals(diamonds + 50, finance(p).getCoin());
			assertEquals(pills + 3, items(p, FOSTER_PILL));

			// claimed once only
			receive(p, inbox.getAllRewardInfo(0).getRewardId());
			// A fixed half-second wait gives any second grant time to arrive before the counts are
			// checked.
			Thread.sleep(500);
			assertEquals(diamonds + 50, finance(p).getCoin());
			assertEquals(pills + 3, items(p, FOSTER_PILL));
		}
	}

	private static List<Frame> receive(Player p, int rewardId) throws IOException {
		return p.request(C2S_CommandEnum.C2S_RECEIVE_REWARD, C2S_Protocol.ReceiveReward.newBuilder().setRewardId(rewardId).build());
	}

	/** The reply among the request's frames, or else the next one the server pushes (inbox lists are sent at once). */
	private static byte[] next(Player p, List<Frame> frames, S2C_CommandEnum reply) throws IOException {
		// With null frames it goes straight to reading pushed frames. Frames read that are not the
		// reply are dropped.
		byte[] body = frames == null ? null : Player.find(frames, reply);
		while (body == null) {
			Frame f = p.client.read();
			body = f.id == reply.getId() ? f.body : null;
		}
		return body;
	}

	/**
	 * Sums every stack with this ref id; an item that is not held gives 0.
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
