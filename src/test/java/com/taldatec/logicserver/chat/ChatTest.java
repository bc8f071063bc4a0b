package com.taldatec.logicserver.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EChatType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.ChatInfo;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** Private, world and gang chat between players on the socket; offline private messages kept and synced. */
class ChatTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void privateWorldAndGangChatReachTheirReceiversWithBadWordsMasked() throws Exception {
		try (Player a = gm("gm_chat1"); Player b = gm("gm_chat2"); Player c = Player.enter()) {
			// private: the sender's echo and the receiver's copy carry the masked text
			List<Frame> sent = say(a, EChatType.P2P, b.roleId, "卖外挂 hi");
			// Each banned word becomes "**" whatever its length. In "卖外挂 hi", "卖" stays and "外挂"
			// turns into "**".
			assertNotNull(Player.find(sent, S2C_CommandEnum.S2C_SEND_CONTENT_RETURN));
			assertEquals("卖** hi", chat(sent).getContent());
			ChatInfo got = awaitChat(b);
			assertEquals("卖** hi", got.getContent());
			assertEquals(a.roleId, got.getSocialityRole().getPlayerId());
			assertEquals(EChatType.P2P.getValue(), got.getEChatType());

			// world: every other player online hears it
			say(a, EChatType.World, 0, "代练 world");
			// b reads the world line next because b has had no other chat since the private one.
			assertEquals("** world", awaitChat(b).getContent());
			assertEquals("** world", awaitChat(c).getContent());

			// gang: a founds a gang, b joins it; only members hear gang chat
			a.request(C2S_CommandEnum.C2S_CREATE_GANG,
					C2S_Protocol.CreateLeague.newBuilder().setFlag(1).setName("g" + System.nanoTime() % 100000).build());
			long gangId = S2C_Protocol.LeagueInfo.parseFrom(Player.find(a.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO,
					C2S_Protocol.NullRequest.getDefaultInstance()), S2C_CommandEnum.S2C_MY_GANG_INFO)).getLeagueId();
			assertEquals(ErrorCodeDefData.SUCCESS, result(b.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG,
					C2S_Protocol.LongValue.newBuilder().setLongValue(gangId).build()), S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			assertEquals(ErrorCodeDefData.SUCCESS, result(a.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG,
					C2S_Protocol.LongValue.newBuilder().setLongValue(b.roleId).build()), S2C_CommandEnum.S2C_ALLOW_JOIN_GANG_RESULT));
			// Gang chat is sent as EChatType.School.
			say(a, EChatType.School, 0, "gang 外挂");
			assertEquals("gang **", awaitChat(b).getContent());
			// c, outside the gang, next hears a's private marker, not the gang line
			say(a, EChatType.P2P, c.roleId, "marker");
			assertEquals("marker", awaitChat(c).getContent());
		}
	}

	@Test
	void privateMessagesToAnOfflinePlayerAreKeptAndDeliveredOnSync() throws Exception {
		try (Player a = Player.enter()) {
			// d is closed by hand, not by try-with-resources, because it must leave while a stays.
			Player d = Player.enter();
			d.close();
			// d must be seen offline first, so the messages are stored for an offline player
			// instead of pushed to a socket.
			awaitOffline(a, d.roleId);
			say(a, EChatType.P2P, d.roleId, "first");
			say(a, EChatType.P2P, d.roleId, "second 外挂");
			// the operator's kick saves d and drops it from memory: the messages live on in the database only
			kick(d);

			try (Player back = rejoin(d)) {
				// Waits for 2 lines, whether they arrive with the sync reply or after it.
				List<ChatInfo> kept = sync(back, 2);
				assertEquals(List.of("first", "second **"), List.of(kept.get(0).getContent(), kept.get(1).getContent()));
				assertEquals(a.roleId, kept.get(0).getSocialityRole().getPlayerId());
				assertEquals(d.roleId, kept.get(0).getReceiveRoleId());
				// a second sync has nothing left: the next chat d hears is a new one
				assertEquals(List.of(), sync(back, 0));
				say(a, EChatType.P2P, d.roleId, "third");
				assertEquals("third", awaitChat(back).getContent());
			}
		}
	}

	@Test
	void anOfflinePlayerKeepsOnlyTheLatestMessagesOfASender() throws Exception {
		try (Player a = Player.enter()) {
			Player d = Player.enter();
			d.close();
			awaitOffline(a, d.roleId);
			// the database keeps whole seconds: the oldest line gets a second of its own
			say(a, EChatType.P2P, d.roleId, "m1");
			// With over a second between them, m1 is strictly the oldest line by stored time, so
			// it is the one dropped.
			Thread.sleep(1100);
			for (int i = 2; i <= ConstantDefData.MAX_CHAT_4_OFF_LINE_PLAYER; i++) {
				say(a, EChatType.P2P, d.roleId, "m" + i);
			}
			// The cap's worth of lines is saved here. The over-cap line is sent after the kick.
			kick(d);
			// one more than the cap: the oldest is dropped
			say(a, EChatType.P2P, d.roleId, "m" + (ConstantDefData.MAX_CHAT_4_OFF_LINE_PLAYER + 1));
			// Not try-with-resources, because back is closed by hand below, before the second
			// kick.
			Player back = rejoin(d);
			List<ChatInfo> kept = sync(back, ConstantDefData.MAX_CHAT_4_OFF_LINE_PLAYER);
			for (int i = 0; i < kept.size(); i++) {
				// m1 is dropped and the rest stay in order, so kept line i holds m(i+2). A cap of
				// 10, for example, keeps m2 to m11.
				assertEquals("m" + (i + 2), kept.get(i).getContent());
			}
			// saved and loaded again, the dropped line does not come back
			back.close();
			awaitOffline(a, d.roleId);
			kick(d);
			try (Player again = rejoin(d)) {
				assertEquals(List.of(), sync(again, 0));
				say(a, EChatType.P2P, d.roleId, "marker");
				assertEquals("marker", awaitChat(again).getContent());
			}
		}
	}

	@Test
	void aBlacklistedSenderIsNotHeard() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter(); Player c = Player.enter()) {
			b.request(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER, C2S_Protocol.AddBlackPlayer.newBuilder().setPlayerId(a.roleId).build());
			// a still gets its own echo
			assertEquals("hello", chat(say(a, EChatType.P2P, b.roleId, "hello")).getContent());
			say(a, EChatType.World, 0, "world");
			say(c, EChatType.P2P, b.roleId, "from c");
			// b's next chat is c's, so neither a's private line nor a's world line reached b.
			assertEquals("from c", awaitChat(b).getContent());
		}
	}

	// ---- helpers ----

	private static List<Frame> say(Player from, EChatType type, long to, String text) throws Exception {
		return from.request(C2S_CommandEnum.C2S_SEND_CHAT_CONTENT, C2S_Protocol.SendChatContent.newBuilder()
				.setPlayerId(to).setContent(text).setEChatType(type.getValue()).build());
	}

	private static ChatInfo chat(List<Frame> frames) throws Exception {
		byte[] b = Player.find(frames, S2C_CommandEnum.S2C_CHAT_INFO);
		assertNotNull(b, "no chat");
		return ChatInfo.parseFrom(b);
	}

	/** Asks for the offline chats; returns the lines that came with the reply and, up to n, those after it. */
	private static List<ChatInfo> sync(Player p, int n) throws Exception {
		List<ChatInfo> lines = new ArrayList<ChatInfo>();
		for (Frame f : p.request(C2S_CommandEnum.C2S_SYN_OFFLIEN_CHAT, C2S_Protocol.NullRequest.getDefaultInstance())) {
			if (f.id == S2C_CommandEnum.S2C_CHAT_INFO.getId()) {
				lines.add(ChatInfo.parseFrom(f.body));
			}
		}
		// Lines pushed after the reply are read one by one until n are held. With n of 0, only the
		// reply's lines count.
		while (lines.size() < n) {
			lines.add(awaitChat(p));
		}
		return lines;
	}

	/** Reads frames pushed to p until the next chat line. */
	private static ChatInfo awaitChat(Player p) throws Exception {
		return ChatInfo.parseFrom(await(p, S2C_CommandEnum.S2C_CHAT_INFO));
	}

	private static byte[] await(Player p, S2C_CommandEnum reply) throws Exception {
		Frame f;
		// Frames other than the wanted one are read and dropped, so earlier pushes don't end the
		// wait.
		do {
			f = p.client.read();
		} while (f.id != reply.getId());
		return f.body;
	}

	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, reply)).getResultCode();
	}

	/** The operator's kick: saves the player and drops it from memory. */
	private static void kick(Player p) throws Exception {
		// The endpoint answers with exactly this body on success.
		assertEquals("200 success!!!", Http.post(GameServer.JSON_PORT, "kickPlayer", "dataContent={\"roleId\":" + p.roleId + "}"));
	}

	/** A player of a GM user at the level that opens gangs. */
	private static Player gm(String userName) throws Exception {
		Player p = Player.enterAsGm(userName);
		p.gm("changeLevel 10");
		return p;
	}

	/** The same user logs in again and enters with its role. */
	private static Player rejoin(Player old) throws Exception {
		// A new connection for the same user name. The old Player is not reused.
		Player p = new Player(old.userName);
		p.login();
		p.joinRole(old.roleId);
		assertNotNull(Player.find(p.joinFrames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN));
		return p;
	}

	private static void awaitOffline(Player asker, long roleId) throws Exception {
		for (int i = 0; i < 100; i++) {
			S2C_Protocol.SocialityRole card = S2C_Protocol.SocialityRole.parseFrom(Player.find(asker.request(
					C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO, C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(roleId).build()),
					S2C_CommandEnum.S2C_SOCIALITY_ROLE));
			// -1 means offline. Up to 100 tries 100 ms apart gives about 10 seconds.
			if (card.getOnlineState() == -1) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("role " + roleId + " still online");
	}
}
