/*
 * Tests login and session handling on the running server: user creation and PC login, refusals for
 * old clients, a closed server and bad role names, random names and paid renames, a second login
 * kicking the first, reconnects, and a recharge arriving on the platform call-in port. Most tests
 * go through Player, which logs in, creates a role and joins. The lower-level tests drive raw
 * TestClient sockets by command id. The closed-server check changes global server state and
 * restores it in finally. The recharge writes call-in PDUs on a plain socket and reads the answer
 * by hand in callIn.
 */
package com.taldatec.logicserver.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.LogicServer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.ServerStateEnume;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

import erating.platform.EratingPlatform;

class LoginFlowTest {

	/**
	 * Platform stub from start(); the recharge test books the payment on it.
	 */
	private static EratingPlatform platform;

	@BeforeAll
	static void start() throws Exception {
		platform = GameServer.start();
	}

	@Test
	void twoUsersLogInCreateTheirRolesAndEnterTheGame() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter()) {
			assertTrue(a.userId > 0 && b.userId > 0);
			assertNotEquals(a.userId, b.userId);
			assertTrue(a.roleId > 0 && b.roleId > 0);
			assertNotEquals(a.roleId, b.roleId);
			// the birth reward follows the join: a first card
			List<TestClient.Frame> afterJoin = after(a.joinFrames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN);
			assertNotNull(Player.find(afterJoin, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD));
			// the month card's detail arrives though the new role owns none of its cards
			boolean monthCard = false;
			// Scans every join frame for an activity detail of the month card type; |= keeps the
			// flag true once any frame matches.
			for (TestClient.Frame f : a.joinFrames) {
				monthCard |= f.id == S2C_CommandEnum.S2C_ACTIVITY_DETAIL.getId()
						&& S2C_Protocol.ActivityDetail.parseFrom(f.body).getActivityType() == EActivityType.MonthCard.getValue();
			}
			assertTrue(monthCard);
		}
	}

	@Test
	void usersAreCreatedAndLogInOnPcWithTheirPassword() throws Exception {
		// A name built from the clock, 'cu' plus up to six digits, keeps reruns from colliding
		// with earlier users.
		String name = "cu" + System.nanoTime() % 1000000;
		try (TestClient c = new TestClient(); TestClient pc = new TestClient(); TestClient bad = new TestClient()) {
			// Creating the user returns its id in UserInfo. A second create with the same name is
			// refused.
			long userId = userId(c.request(C2S_CommandEnum.C2S_CREATE_USER.getId(), Player.userInfo(name, "1.0.0")));
			assertTrue(userId > 0);
			assertEquals(ErrorCodeDefData.USER_ERROR_NAME_ALREADY_EXIST,
					Player.errorCode(c.request(C2S_CommandEnum.C2S_CREATE_USER.getId(), Player.userInfo(name, "1.0.0"))));

			// The same name and params log in on PC as the same user id.
			assertEquals(userId, userId(pc.request(C2S_CommandEnum.C2S_USER_LOGIN_PC.getId(), Player.userInfo(name, "1.0.0"))));
			// Only param2 is changed, and the login fails with the password error and no user
			// info.
			C2S_Protocol.UserInfo wrong = Player.userInfo(name, "1.0.0").toBuilder().setParam2("other").build();
			List<TestClient.Frame> frames = bad.request(C2S_CommandEnum.C2S_USER_LOGIN_PC.getId(), wrong);
			assertEquals(ErrorCodeDefData.USER_ERROR_PASSWORD_ERROR, Player.errorCode(frames));
			assertNull(Player.find(frames, S2C_CommandEnum.S2C_USER_INFO));
		}
	}

	@Test
	void oldClientsClosedServersAndTakenOrFilteredNamesAreRefused() throws Exception {
		// Both login commands, sent with version 0.9.9, get back the minimum version 1.0.0 and no
		// user info.
		for (C2S_CommandEnum login : new C2S_CommandEnum[] { C2S_CommandEnum.C2S_USER_LOGIN, C2S_CommandEnum.C2S_USER_LOGIN_PC }) {
			try (TestClient c = new TestClient()) {
				List<TestClient.Frame> frames = c.request(login.getId(), Player.userInfo("old" + System.nanoTime() % 1000000, "0.9.9"));
				assertEquals("1.0.0", S2C_Protocol.ClientVersionCode
						.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_MIN_CLIENT_VERSION)).getMinVersion());
				assertNull(Player.find(frames, S2C_CommandEnum.S2C_USER_INFO));
			}
		}

		// Server state and open time are global, so they are saved here and restored in finally,
		// which lets later tests see the server as it was.
		ServerStateEnume state = LogicServer.getState();
		String openTime = DebugServer.OPEN_TIME;
		try (TestClient c = new TestClient()) {
			DebugServer.OPEN_TIME = "2099-01-01 00:00:00";
			LogicServer.setState(ServerStateEnume.NOT_OPEN);
			// With the server not open, a login gets a ServerInfo with the close-session flag set,
			// and the server closes the socket.
			List<TestClient.Frame> frames = c.request(C2S_CommandEnum.C2S_USER_LOGIN.getId(),
					Player.userInfo("early" + System.nanoTime() % 1000000, "1.0.0"));
			assertTrue(S2C_Protocol.ServerInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_SERVER_INFO)).getClossSession());
			assertNull(Player.find(frames, S2C_CommandEnum.S2C_USER_INFO));
			assertTrue(c.isClosedByServer());
		} finally {
			DebugServer.OPEN_TIME = openTime;
			LogicServer.setState(state);
		}

		String roleName = "tk" + System.nanoTime() % 1000000;
		// Two fresh users: a takes the name first, so b's create with the same name is refused.
		try (Player a = new Player("ta" + System.nanoTime() % 1000000); Player b = new Player("tb" + System.nanoTime() % 1000000)) {
			a.login();
			a.createRole(roleName, 0);
			assertTrue(a.roleId > 0);
			b.login();
			assertEquals(ErrorCodeDefData.ROLE_ERROR_NAME_ALREADY_EXIST, Player.errorCode(b.createRole(roleName, 0)));
			// A name with either prefix is refused as holding an illegal word, and b is still left
			// without a role.
			assertEquals(ErrorCodeDefData.ROLE_ERROR_NAME_WORD_ILLEGAL, Player.errorCode(b.createRole("客服" + roleName, 0)));
			assertEquals(ErrorCodeDefData.ROLE_ERROR_NAME_WORD_ILLEGAL, Player.errorCode(b.createRole("@" + roleName, 0)));
			assertEquals(0, b.roleId);
		}
	}

	@Test
	void randomNamesNameARoleAndRenamesAfterTheFirstCostDiamonds() throws Exception {
		try (Player a = Player.enter(); Player b = new Player("rn" + System.nanoTime() % 1000000)) {
			b.login();
			// Asking for random names with value 1 returns 20. b takes the first, so that name is
			// taken when a later tries it.
			List<String> names = S2C_Protocol.RandomNameInfo.parseFrom(Player.find(b.request(C2S_CommandEnum.C2S_GET_RANDOM_ROLE_NAME,
					C2S_Protocol.IntValue.newBuilder().setIntValue(1).build()), S2C_CommandEnum.S2C_RANDOM_ROLE_NAME)).getNameListList();
			assertEquals(20, names.size());
			b.createRole(names.get(0), 1);
			assertTrue(b.roleId > 0);

			// a's own platform replies are all handled before b's join, so a's renames are answered in turn
			long diamonds = diamonds(a.joinFrames);
			// The first rename succeeds, and the rename counter then reads 1.
			List<TestClient.Frame> frames = rename(a, "n1" + System.nanoTime() % 100000);
			assertEquals(ErrorCodeDefData.SUCCESS, renameResult(frames));
			assertEquals(1, S2C_Protocol.IntValue.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_CHANGE_NAME_TIMES)).getIntValue());
			// a's rename to b's name is refused because the name already exists.
			assertEquals(ErrorCodeDefData.ROLE_ERROR_NAME_ALREADY_EXIST, renameResult(rename(a, names.get(0))));
			frames = rename(a, "n2" + System.nanoTime() % 100000);
			assertEquals(ErrorCodeDefData.SUCCESS, renameResult(frames));
			// The second successful rename costs 500 diamonds, read from the last finance update
			// among its frames.
			assertEquals(diamonds - 500, diamonds(frames));
		}
	}

	@Test
	void aSecondLoginKicksTheFirstAndEntersTheSavedRole() throws Exception {
		try (Player a = Player.enter(); Player again = new Player(a.userName); Player other = new Player("ot" + System.nanoTime() % 1000000)) {
			// Every player is saved before the second login of the same user.
			ApplicationContext.playerContext.saveAllPlayer();
			List<TestClient.Frame> frames = again.login();
			assertEquals(a.userId, again.userId);
			assertEquals(a.roleId, S2C_Protocol.UserInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_USER_INFO)).getRoleInfoList(0).getRoleID());
			// Reads a's socket, skipping pushed frames, until the relogin notice arrives. Case
			// code 1 and a closed socket show that a was kicked.
			TestClient.Frame notice = a.client.read();
			while (notice.id != S2C_CommandEnum.S2C_NOTIFY_RELOGIN.getId()) {
				notice = a.client.read();
			}
			assertEquals(1, S2C_Protocol.NotifyRelogin.parseFrom(notice.body).getCaseCode());
			assertTrue(a.client.isClosedByServer());

			// The new session joins the same role by its id.
			frames = again.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME, join(again.userId, a.roleId));
			assertEquals(a.roleId, S2C_Protocol.RoleJoinGame.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN)).getRoleId());

			// the platform refuses to let another user enter this role
			other.login();
			// Another user asking for a's role is refused with role-not-exist and gets no join
			// return.
			frames = other.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME, join(other.userId, a.roleId));
			assertEquals(ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST, Player.errorCode(frames));
			assertNull(Player.find(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN));
		}
	}

	@Test
	void aDroppedClientReconnectsOnANewSocketAndResyncs() throws Exception {
		try (Player a = Player.enter(); TestClient mobile = new TestClient(); TestClient pc = new TestClient(); TestClient stranger = new TestClient()) {
			// the client carries on its numbering after the two requests it made before the drop
			heartbeat(mobile);
			heartbeat(mobile);
			// A reconnect with a's user name is answered with a frame carrying the reconnect
			// command id. The update request that follows returns a's finance and the activity
			// summary list.
			assertEquals(C2S_CommandEnum.C2S_RECONNECT.getId(), mobile.request(C2S_CommandEnum.C2S_RECONNECT.getId(), reconnect(a.userName)).get(0).id);
			List<TestClient.Frame> frames = mobile.request(C2S_CommandEnum.C2S_REQUEST_UPDATE.getId(), null);
			assertEquals(a.roleId, S2C_Protocol.FinanceInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE)).getRoleID());
			assertNotNull(Player.find(frames, S2C_CommandEnum.S2C_ACTIVITY_SUMMARY_LIST));

			// A PC reconnect on a further socket is answered the same way.
			assertEquals(C2S_CommandEnum.C2S_RECONNECT_PC.getId(), pc.request(C2S_CommandEnum.C2S_RECONNECT_PC.getId(), reconnect(a.userName)).get(0).id);

			// a user with no player in the game must log in again
			stranger.send(C2S_CommandEnum.C2S_RECONNECT.getId(), reconnect("st" + System.nanoTime() % 1000000));
			TestClient.Frame notice = stranger.read();
			assertEquals(S2C_CommandEnum.S2C_NOTIFY_RELOGIN.getId(), notice.id);
			assertEquals(3, S2C_Protocol.NotifyRelogin.parseFrom(notice.body).getCaseCode());
		}
	}

	@Test
	void aRechargeCallInCreditsAnOnlinePlayersDiamondsAndFiresTheChargeTasks() throws Exception {
		try (Player a = Player.enter(); Socket callIn = new Socket("127.0.0.1", GameServer.ERATING_CALL_IN_PORT)) {
			// A 20 s read timeout makes a missing answer fail the test rather than hang it.
			callIn.setSoTimeout(20000);
			long diamonds = diamonds(a.joinFrames);
			// the platform books the recharge, then tells the game: 600 paid, balance 660
			platform.credit(a.userId, 660, 600);
			// The first PDU, with an 84-byte all-zero body, is sent first and must answer with
			// result 1.
			assertEquals(1, callIn(callIn, 0x10000001L, new byte[84]));
			IoBuffer charge = IoBuffer.allocate(100);
			// The body is written field by field in IoBuffer's default big-endian order: a
			// nanoTime value, the user id as an unsigned int, two shorts, 600, 0, the time in
			// seconds, 600, then 660. That is 36 bytes, and array() sends all 100 bytes with the
			// rest zero.
			charge.putLong(System.nanoTime()).putUnsignedInt(a.userId).putShort((short) 5).putShort((short) 0).putInt(600).putInt(0)
					.putUnsignedInt(System.currentTimeMillis() / 1000).putInt(600).putInt(660);
			assertEquals(1, callIn(callIn, 0x10003413L, charge.array()));

			List<TestClient.Frame> pushed = new ArrayList<TestClient.Frame>();
			a.client.send(C2S_CommandEnum.C2S_HEART_BEAT.getId(), null);
			// A heartbeat is sent, and its echo ends the read. Every frame read before the echo is
			// collected as a push.
			for (TestClient.Frame f = a.client.read(); f.id != C2S_CommandEnum.C2S_HEART_BEAT.getId(); f = a.client.read()) {
				pushed.add(f);
			}
			// Diamonds rise by the balance, 660, not by the 600 paid; VIP exp also reads 660.
			assertEquals(diamonds + 660, diamonds(pushed));
			assertNotNull(Player.find(pushed, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			assertEquals(660, S2C_Protocol.VipInfo.parseFrom(Player.find(pushed, S2C_CommandEnum.S2C_VIP_INFO)).getVipExp());
			assertNotNull(Player.find(pushed, S2C_CommandEnum.S2C_TASK_LIST));
		}
	}

	/** The frames after the first one of this kind. */
	private static List<TestClient.Frame> after(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		// Returns a subList view of the input. When no frame matches, a new empty list is
		// returned.
		for (int i = 0; i < frames.size(); i++) {
			if (frames.get(i).id == reply.getId()) {
				return frames.subList(i + 1, frames.size());
			}
		}
		return new ArrayList<TestClient.Frame>();
	}

	private static void heartbeat(TestClient c) throws IOException {
		c.send(C2S_CommandEnum.C2S_HEART_BEAT.getId(), null);
		// The heartbeat is echoed with the request's own command id, and only one frame is read.
		assertEquals(C2S_CommandEnum.C2S_HEART_BEAT.getId(), c.read().id);
	}

	private static long userId(List<TestClient.Frame> frames) throws IOException {
		return S2C_Protocol.UserInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_USER_INFO)).getAccountInfo().getUserId();
	}

	/** Diamonds in the last finance update (its coin field carries them). */
	private static long diamonds(List<TestClient.Frame> frames) throws IOException {
		// -1 is returned when no finance update is among the frames.
		long coin = -1;
		for (TestClient.Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE.getId()) {
				coin = S2C_Protocol.FinanceInfo.parseFrom(f.body).getCoin();
			}
		}
		return coin;
	}

	private static List<TestClient.Frame> rename(Player p, String name) throws IOException {
		return p.request(C2S_CommandEnum.C2S_CHANGE_ROLE_NAME, C2S_Protocol.StringValue.newBuilder().setStringValue(name).build());
	}

	private static int renameResult(List<TestClient.Frame> frames) throws IOException {
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_CHANGE_NAME_RESULT)).getResultCode();
	}

	private static C2S_Protocol.RoleJoinGame join(long userId, long roleId) {
		return C2S_Protocol.RoleJoinGame.newBuilder().setUserId(userId).setRoleId(roleId).setClientMac("").build();
	}

	private static C2S_Protocol.Reconnect reconnect(String userName) {
		// Every reconnect uses the fixed param2 "pwd" and user type 1.
		return C2S_Protocol.Reconnect.newBuilder().setParam1(userName).setParam2("pwd").setUserType(1).build();
	}

	/** Sends one call-in PDU as the platform does and returns the result code of the game's answer. */
	private static int callIn(Socket socket, long commandId, byte[] body) throws IOException {
		// The PDU is built with the command id and zeros for the other two arguments. toData can
		// yield several buffers, and each is written out whole.
		PDUMessage message = PDUMessage.createMessage(commandId, 0, 0);
		message.body = body;
		OutputStream out = socket.getOutputStream();
		for (IoBuffer b : message.toData()) {
			byte[] bytes = new byte[b.remaining()];
			b.get(bytes);
			out.write(bytes);
		}
		out.flush();
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// The reply starts with an unsigned short length that counts its own 2 bytes: a length of
		// 30 leaves 28 bytes to read.
		byte[] reply = new byte[in.readUnsignedShort() - 2];
		in.readFully(reply);
		IoBuffer r = IoBuffer.wrap(reply);
		r.skip(2);
		// After 2 skipped bytes, the reply must carry the command id plus 0x10000000 and the
		// request's sequence id. The int result follows 8 bytes later.
		assertEquals(commandId + 0x10000000L, r.getUnsignedInt());
		assertEquals(message.sequenceId, r.getUnsignedInt());
		r.skip(8);
		return r.getInt();
	}
}
