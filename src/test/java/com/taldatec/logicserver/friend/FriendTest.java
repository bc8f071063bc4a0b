/*
 * Checks friendship features between several real players connected to a running server, through
 * the lists the server sends back. A request returns the frames gathered for its player, and
 * pushes reads what other players' actions sent to a player by issuing a harmless finance request.
 * List helpers keep only frames with one S2C command id and parse each match, so several list
 * frames in one reply are merged in order. The offline test relies on a fixed order: close the
 * player, wait until it is reported offline, kick it so it is saved and unloaded, then apply by
 * name and rejoin.
 */
package com.taldatec.logicserver.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.EnergyFriendList;
import com.taldatec.protocol.S2C_Protocol.RecommendFriendList;
import com.taldatec.protocol.S2C_Protocol.SocialityRole;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Friends between real players on the socket: apply, confirm, refuse, delete, blacklist, energy gifts, name cards. */
class FriendTest {

	@BeforeAll
	static void start() throws Exception {
		// Runs once before any test; every test shares the one server.
		GameServer.start();
	}

	@Test
	void playersBecomeFriendsGiftEnergyAndPartAgain() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter(); Player c = Player.enter(); Player e = Player.enter()) {
			// the recommend list holds other players only
			RecommendFriendList recommend = RecommendFriendList.parseFrom(Player.find(a.request(
					C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST, C2S_Protocol.RequstRecommendList.getDefaultInstance()),
					S2C_CommandEnum.S2C_RECOMMEND_FRIEND_LIST));
			// The lower bound of 3 counts b, c and e, who are online; the upper bound is the
			// configured size of the list.
			assertTrue(recommend.getPlayerListCount() >= 3 && recommend.getPlayerListCount() <= ConstantDefData.RECOMMEND_FRIEND);
			assertFalse(ids(recommend.getPlayerListList()).contains(a.roleId));

			// a asks b, c and e; each sees a in its apply list
			for (Player p : List.of(b, c, e)) {
				assertEquals(ErrorCodeDefData.SUCCESS, apply(a, p.roleId));
				// a's apply was pushed to p, so p's next reply carries an apply list that includes
				// a.
				assertTrue(ids(applyList(pushes(p))).contains(a.roleId));
			}

			// b and e confirm: friends on both sides; c refuses: a is gone from c's apply list
			for (Player p : List.of(b, e)) {
				List<Frame> confirm = p.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY,
						C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());
				// The confirmer's own reply already holds its friend list with a in it.
				assertTrue(ids(friendList(confirm)).contains(a.roleId));
			}
			// a's pushed friend lists hold b, then e, in the order they confirmed.
			assertEquals(List.of(b.roleId, e.roleId), ids(friendList(pushes(a))));
			List<Frame> refuse = c.request(C2S_CommandEnum.C2S_REFUSE_FRIEND_APPLY,
					C2S_Protocol.RefuseFriendApply.newBuilder().setPlayerId(a.roleId).build());
			// Every removal in this test (refused apply, deleted friend, lifted blacklist) comes
			// back as a single entry of type 2.
			assertEquals(List.of(2), types(applyList(refuse)));

			// b and e gift a energy; a draws b's gift, then the rest at once (id 0)
			for (Player p : List.of(b, e)) {
				List<Frame> present = p.request(C2S_CommandEnum.C2S_PRESENT_ENERGY,
						C2S_Protocol.PresentEnergy.newBuilder().setPlayerId(a.roleId).build());
				// Each gift reply lists a, the receiver, among those the giver has already gifted.
				assertEquals(List.of(a.roleId), S2C_Protocol.HasPresentEnergyIdList
						.parseFrom(Player.find(present, S2C_CommandEnum.S2C_HAS_PRESENT_ENERGY_ID_LIST)).getPlayerIdList());
			}
			// Energy before any draw, the base for the total checked below.
			int energy = energy(a);
			EnergyFriendList gifts = EnergyFriendList.parseFrom(Player.find(a.request(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD,
					C2S_Protocol.DrawEnergyReward.newBuilder().setPlayerId(b.roleId).build()), S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST));
			// Drawing b's gift leaves only e's gift waiting.
			assertEquals(List.of(e.roleId), gifts.getPlayerIdList());
			// One draw used, so the count left is MAX_REWARD_ENERGY_COUNT − 1.
			assertEquals(ConstantDefData.MAX_REWARD_ENERGY_COUNT - 1, gifts.getCount());
			// Player id 0 draws every gift still waiting.
			gifts = EnergyFriendList.parseFrom(Player.find(a.request(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD,
					C2S_Protocol.DrawEnergyReward.newBuilder().setPlayerId(0).build()), S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST));
			assertEquals(0, gifts.getPlayerIdCount());
			// Two gifts drawn, from b and e, each worth ENERGY_PRESENT.
			assertEquals(energy + 2 * ConstantDefData.ENERGY_PRESENT, energy(a));

			// a's name card of b
			SocialityRole card = SocialityRole.parseFrom(Player.find(a.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO,
					C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(b.roleId).build()), S2C_CommandEnum.S2C_SOCIALITY_ROLE));
			assertEquals(b.roleId, card.getPlayerId());
			// 1 marks a role that is online; awaitOffline waits for -1 instead.
			assertEquals(1, card.getOnlineState());

			// a deletes b: both lists drop the other
			List<Frame> delete = a.request(C2S_CommandEnum.C2S_DELETE_FRIEND,
					C2S_Protocol.DeleteFriend.newBuilder().setPlayerId(b.roleId).build());
			// 0 in the generic error code means the delete succeeded.
			assertEquals(0, Player.errorCode(delete));
			assertEquals(List.of(2), types(friendList(delete)));
			// b learns of the delete through a push, read with b's next request.
			assertEquals(List.of(2), types(friendList(pushes(b))));

			// a blacklists c, then takes c off again
			List<Frame> black = a.request(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER,
					C2S_Protocol.AddBlackPlayer.newBuilder().setPlayerId(c.roleId).build());
			assertEquals(List.of(c.roleId), ids(blackList(black)));
			List<Frame> unblack = a.request(C2S_CommandEnum.C2S_DELETE_BLACK_PLAYER,
					C2S_Protocol.DeleteBlackPlayer.newBuilder().setPlayerId(c.roleId).build());
			// Lifting the blacklist returns the same removal type 2 as the delete above.
			assertEquals(List.of(2), types(blackList(unblack)));
		}
	}

	@Test
	void anOfflinePlayerFoundByNameGetsTheApplyOnReturn() throws Exception {
		try (Player a = Player.enter()) {
			Player d = Player.enter();
			// The name is read while d is still online; it is used later to apply to d after d is
			// gone.
			String dName = name(a, d);
			// d leaves; the operator's kick saves d and drops it from memory
			d.close();
			// The kick below acts only once the server reports d offline.
			awaitOffline(a, d.roleId);
			assertEquals("200 success!!!", Http.post(GameServer.JSON_PORT, "kickPlayer",
					"dataContent={\"roleId\":" + d.roleId + "}"));

			// Applying by name has to find d although d is no longer loaded.
			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND,
					C2S_Protocol.TryAddFriend.newBuilder().setPlayerName(dName).build())));

			try (Player back = rejoin(d)) {
				// The waiting apply arrives among the frames pushed while d joins the game.
				assertTrue(ids(applyList(back.joinFrames)).contains(a.roleId));
				List<Frame> confirm = back.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY,
						C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());
				assertTrue(ids(friendList(confirm)).contains(a.roleId));
				// a, still online, gets d's confirm as a pushed friend list.
				assertTrue(ids(friendList(pushes(a))).contains(d.roleId));
			}
		}
	}

	@Test
	void friendRulesRefuseWhatTheyCheck() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter()) {
			// applies: to oneself, twice, to an unknown name, to one who blacklisted the sender
			assertEquals(ErrorCodeDefData.CAN_NOT_ADD_FRIEND_SELF, apply(a, a.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, apply(a, b.roleId));
			// A second apply to the same role while the first is pending is refused.
			assertEquals(ErrorCodeDefData.ALREADY_APPLY, apply(a, b.roleId));
			assertEquals(ErrorCodeDefData.FRIEND_NO_SEARCH_RESULT, applyResult(a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND,
					C2S_Protocol.TryAddFriend.newBuilder().setPlayerName("nobody" + System.nanoTime()).build())));
			assertEquals(0, Player.errorCode(b.request(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER,
					C2S_Protocol.AddBlackPlayer.newBuilder().setPlayerId(a.roleId).build())));
			assertEquals(ErrorCodeDefData.ALREADY_BLACK, apply(a, b.roleId));
			// After b blacklists a, b finds no pending apply from a to refuse.
			assertEquals(ErrorCodeDefData.NOT_APPLY, Player.errorCode(b.request(C2S_CommandEnum.C2S_REFUSE_FRIEND_APPLY,
					C2S_Protocol.RefuseFriendApply.newBuilder().setPlayerId(a.roleId).build())));

			// removing what is not there
			assertEquals(ErrorCodeDefData.NOT_FRIEND, Player.errorCode(a.request(C2S_CommandEnum.C2S_DELETE_FRIEND,
					C2S_Protocol.DeleteFriend.newBuilder().setPlayerId(b.roleId).build())));
			assertEquals(ErrorCodeDefData.NOT_BLACK, Player.errorCode(a.request(C2S_CommandEnum.C2S_DELETE_BLACK_PLAYER,
					C2S_Protocol.DeleteBlackPlayer.newBuilder().setPlayerId(b.roleId).build())));

			// energy: one gift a day to the same friend, no reward without a gift
			assertEquals(0, Player.errorCode(b.request(C2S_CommandEnum.C2S_DELETE_BLACK_PLAYER,
					C2S_Protocol.DeleteBlackPlayer.newBuilder().setPlayerId(a.roleId).build())));
			assertEquals(ErrorCodeDefData.SUCCESS, apply(a, b.roleId));
			b.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY, C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());
			// b has received no gift from a, so there is nothing to draw.
			assertEquals(ErrorCodeDefData.CAN_NOT_REWARD_ENERGY, Player.errorCode(b.request(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD,
					C2S_Protocol.DrawEnergyReward.newBuilder().setPlayerId(a.roleId).build())));
			assertEquals(0, Player.errorCode(a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY,
					C2S_Protocol.PresentEnergy.newBuilder().setPlayerId(b.roleId).build())));
			// A second gift from a to b on the same day is refused.
			assertEquals(ErrorCodeDefData.HAS_PRESENT_ENERGY, Player.errorCode(a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY,
					C2S_Protocol.PresentEnergy.newBuilder().setPlayerId(b.roleId).build())));

			// the recommend list has a cool-down
			a.request(C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST, C2S_Protocol.RequstRecommendList.getDefaultInstance());
			// Asking again at once falls inside the cool-down.
			assertEquals(ErrorCodeDefData.RECOMMEND_CD_ING, Player.errorCode(a.request(C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST,
					C2S_Protocol.RequstRecommendList.getDefaultInstance())));
		}
	}

	// ---- helpers ----

	/** The same user logs in again and enters with its role. */
	private static Player rejoin(Player old) throws Exception {
		// A new client under the old user name logs in, then joins with the saved role id; the
		// join frames stay in joinFrames for the caller to inspect.
		Player p = new Player(old.userName);
		p.login();
		p.joinRole(old.roleId);
		assertNotNull(Player.find(p.joinFrames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN));
		return p;
	}

	private static void awaitOffline(Player asker, long roleId) throws Exception {
		// Polls at most 100 times with 100 ms sleeps, about 10 seconds, before failing.
		for (int i = 0; i < 100; i++) {
			SocialityRole card = SocialityRole.parseFrom(Player.find(asker.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO,
					C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(roleId).build()), S2C_CommandEnum.S2C_SOCIALITY_ROLE));
			if (card.getOnlineState() == -1) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("role " + roleId + " still online");
	}

	private static int apply(Player from, long roleId) throws Exception {
		return applyResult(from.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND,
				C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(roleId).build()));
	}

	private static int applyResult(List<Frame> frames) throws Exception {
		// A missing apply result fails here with a message instead of a parse error.
		byte[] b = Player.find(frames, S2C_CommandEnum.S2C_APPLY_FRIEND_RET);
		assertNotNull(b, "no apply result");
		return S2C_Protocol.S2CResultCode.parseFrom(b).getResultCode();
	}

	/** The frames pushed to p since its last request, read with a harmless request. */
	private static List<Frame> pushes(Player p) throws Exception {
		// The finance reply list also carries the frames pushed to p before it.
		return p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
	}

	private static int energy(Player p) throws Exception {
		// Energy is taken from the finance update frame in that reply.
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(pushes(p), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE)).getEnergy();
	}

	private static String name(Player asker, Player p) throws Exception {
		// The name comes from the name card the asker receives for p.
		return SocialityRole.parseFrom(Player.find(asker.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO,
				C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(p.roleId).build()), S2C_CommandEnum.S2C_SOCIALITY_ROLE)).getPlayerName();
	}

	/**
	 * Gathers the entries of every apply-list frame in the reply, in frame order.
	 */
	private static List<SocialityRole> applyList(List<Frame> frames) throws Exception {
		List<SocialityRole> l = new ArrayList<SocialityRole>();
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId()) {
				l.addAll(S2C_Protocol.ApplyFriendList.parseFrom(f.body).getPlayerListList());
			}
		}
		return l;
	}

	/**
	 * Gathers friend-list entries the same way, so pushed and replied lists merge.
	 */
	private static List<SocialityRole> friendList(List<Frame> frames) throws Exception {
		List<SocialityRole> l = new ArrayList<SocialityRole>();
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_FRIEND_LIST.getId()) {
				l.addAll(S2C_Protocol.FriendList.parseFrom(f.body).getPlayerListList());
			}
		}
		return l;
	}

	/**
	 * Gathers blacklist entries the same way.
	 */
	private static List<SocialityRole> blackList(List<Frame> frames) throws Exception {
		List<SocialityRole> l = new ArrayList<SocialityRole>();
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_BLACK_FRIEND_LIST.getId()) {
				l.addAll(S2C_Protocol.BlackFriendList.parseFrom(f.body).getPlayerListList());
			}
		}
		return l;
	}

	/**
	 * Reduces entries to player ids so whole lists can be compared with List.of.
	 */
	private static List<Long> ids(List<SocialityRole> roles) {
		List<Long> l = new ArrayList<Long>();
		for (SocialityRole r : roles) {
			l.add(r.getPlayerId());
		}
		return l;
	}

	/**
	 * Reduces entries to their type, used to check for the removal type 2.
	 */
	private static List<Integer> types(List<SocialityRole> roles) {
		List<Integer> l = new ArrayList<Integer>();
		for (SocialityRole r : roles) {
			l.add(r.getType());
		}
		return l;
	}
}
