/*
 * Tests the mail box: mails are sent through the GM port over HTTP, then read from the
 * S2C_ALL_MAIL_INFO lists the game sends, both to a role in the game and to one that logged out.
 * sendMail asserts that the port accepted each mail, and mails() takes the last mail list among a
 * request's frames.
 */
package com.taldatec.logicserver.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** The mail box, with mails sent by the operator through the GM port's SendMail. */
class MailTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void operatorMailsAreListedNewestFirstAndMarkedRead() throws Exception {
		try (Player p = Player.enter()) {
			// A fresh role starts with an empty box, so the counts below are exact.
			assertEquals(0, mails(p.joinFrames).getAllMailInfoCount());
			sendMail(p.roleId, "Welcome", "first");
			sendMail(p.roleId, "Update", "second");

			S2C_Protocol.AllMailInfo box = mails(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_MAIL_INFO, null));
			assertEquals(2, box.getAllMailInfoCount());
			// Index 0 is the newest, so "Update", sent second, comes first.
			S2C_Protocol.MailInfo newest = box.getAllMailInfo(0);
			assertEquals(-1, newest.getRefId(), "a mail with its own title and text");
			assertEquals(List.of("Update", "second"), newest.getParamsList());
			assertEquals(List.of("Welcome", "first"), box.getAllMailInfo(1).getParamsList());
			// After the list request, both mails are reported as read, the older one included.
			assertTrue(newest.getIsReaded() && box.getAllMailInfo(1).getIsReaded());
		}
	}

	@Test
	void mailToAnOfflineRoleWaitsForItsNextLogin() throws Exception {
		String user;
		long role;
		// Leaving this block closes the player before the mail is sent.
		try (Player p = Player.enter()) {
			user = p.userName;
			role = p.roleId;
		}
		sendMail(role, "Later", "offline");
		try (Player again = new Player(user)) {
			again.login();
			// The join is sent directly with the saved role id. Its frames carry the box with the
			// waiting mail, which is not yet read.
			List<Frame> join = again.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
					C2S_Protocol.RoleJoinGame.newBuilder().setUserId(again.userId).setRoleId(role).build());
			S2C_Protocol.AllMailInfo box = mails(join);
			assertEquals(1, box.getAllMailInfoCount());
			assertEquals(List.of("Later", "offline"), box.getAllMailInfo(0).getParamsList());
			assertTrue(!box.getAllMailInfo(0).getIsReaded());
		}
	}

	private static void sendMail(long roleId, String title, String body) throws Exception {
		// The fields go as plain key=value pairs with item_info left empty. Title and body are
		// concatenated unencoded, so they must be plain words.
		String reply = Http.post(GameServer.GM_PORT, "SendMail", "body=" + body + "&title=" + title + "&gateway_id=101&role_id=" + roleId
				+ "&game_id=1&sender_name=operator&type=0&item_info=");
		// The reply must start with status 200 and contain result 1. The reply text serves as the
		// failure message.
		assertTrue(reply.startsWith("200 ") && reply.contains("<result>1</result>"), reply);
	}

	/** The last mail list among the frames (mails delivered while online are pushed before it). */
	private static S2C_Protocol.AllMailInfo mails(List<Frame> frames) throws Exception {
		// Each later list replaces an earlier one. If no list is among the frames, null reaches
		// parseFrom.
		byte[] last = null;
		for (Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId()) {
				last = f.body;
			}
		}
		return S2C_Protocol.AllMailInfo.parseFrom(last);
	}
}
