package com.taldatec.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.protobuf.MessageLite;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

/** A client that has logged in through the platform, created its role and entered the game. */
public class Player implements AutoCloseable {

	/**
	 * Shared across all players, so names built from the same nanoTime part still differ by this
	 * counter.
	 */
	private static final AtomicInteger NAMES = new AtomicInteger();

	public final TestClient client;
	public final String userName;
	public long userId;
	public long roleId;
	/** The frames of the enter-game request (the role's state pushed on joining). */
	public List<TestClient.Frame> joinFrames;

	public Player(String userName) throws IOException {
		this.client = new TestClient();
		this.userName = userName;
	}

	/** A new user with a new role, in the game. */
	public static Player enter() throws Exception {
		int n = NAMES.incrementAndGet();
		// For example "user123456x3": a time part taken modulo 1,000,000 plus the counter.
		Player p = new Player("user" + System.nanoTime() % 1000000 + "x" + n);
		p.login();
		p.createRole("r" + System.nanoTime() % 100000 + "x" + n, 0);
		// Entering sends the platform queries whose replies would confirm the next platform-bound request early.
		Thread.sleep(300);
		return p;
	}

	/** A GM user (a name listed in run/gm/gm_userName.txt) with a new role in the game; each name logs in once per run. */
	public static Player enterAsGm(String userName) throws Exception {
		Player p = new Player(userName);
		p.login();
		// The GM user name is fixed, so each call needs a fresh role name for the new role.
		p.createRole("t" + System.nanoTime() % 1000000 + "x" + NAMES.incrementAndGet(), 0);
		// createRole leaves roleId at 0 when no join reply came back.
		assertTrue(p.roleId > 0, "no role for " + userName);
		return p;
	}

	/**
	 * A new role of a GM user, after whatever role of that user an earlier login left loaded is saved and dropped (GM
	 * port TrusteeUser), so the new role loads its own modules.
	 */
	public static Player enterAsFreshGm(String userName) throws Exception {
		Player old = new Player(userName);
		old.login();
		// The user id comes from this extra login; TrusteeUser drops whatever role that user had
		// loaded.
		Http.post(GameServer.GM_PORT, "TrusteeUser", "user_id=" + old.userId);
		old.close();
		// Pause so the close is handled before the same user logs in again.
		Thread.sleep(200);
		return enterAsGm(userName);
	}

	/** Logs this role out, has the GM port save and drop it (KickRole), and enters it again from the database. */
	public Player reloginFromDatabase() throws Exception {
		dropFromServer();
		return enterAgain();
	}

	/** Logs this role out and has the GM port save it and drop it from the server's memory (KickRole). */
	public void dropFromServer() throws Exception {
		close();
		// Pause so the logout is handled before KickRole asks the server to save and drop the
		// role.
		Thread.sleep(200);
		// The GM port reports success as <result>1</result> in its body.
		assertTrue(Http.post(GameServer.GM_PORT, "KickRole", "role_id=" + roleId).contains("<result>1</result>"));
	}

	/** This user logs in again on a new client and enters this role. */
	public Player enterAgain() throws Exception {
		Player again = new Player(userName);
		again.login();
		again.joinRole(roleId);
		assertEquals(roleId, S2C_Protocol.RoleJoinGame.parseFrom(find(again.joinFrames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN)).getRoleId());
		return again;
	}

	/** Runs a GM console command (C2S_GM, chat type 0) as this player. */
	public List<TestClient.Frame> gm(String command) throws IOException {
		return request(C2S_CommandEnum.C2S_GM, C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo(command).build());
	}

	public static C2S_Protocol.UserInfo userInfo(String userName, String appVersion) {
		return C2S_Protocol.UserInfo.newBuilder().setParam1(userName).setParam2("pwd").setUserType(1)
				.setAppVersion(appVersion).setMessageInfo(1).setDeviceName("test").setOsInfo("linux")
				.setNetworkReachability("wifi").build();
	}

	public List<TestClient.Frame> login() throws Exception {
		// Every login uses the fixed password "pwd" and user type 1 from userInfo.
		List<TestClient.Frame> frames = client.request(C2S_CommandEnum.C2S_USER_LOGIN.getId(), userInfo(userName, "1.0.0"));
		byte[] info = TestClient.find(frames, S2C_CommandEnum.S2C_USER_INFO.getId());
		assertNotNull(info, "no user info after login");
		// userId is set only from the S2C_USER_INFO reply; without that reply the assertion above
		// fails first.
		userId = S2C_Protocol.UserInfo.parseFrom(info).getAccountInfo().getUserId();
		return frames;
	}

	public List<TestClient.Frame> createRole(String roleName, int occupation) throws Exception {
		joinFrames = client.request(C2S_CommandEnum.C2S_CREATE_ROLE.getId(),
				C2S_Protocol.CreateRole.newBuilder().setRoleName(roleName).setOccupation(occupation).build());
		byte[] join = TestClient.find(joinFrames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN.getId());
		// With no join reply, roleId keeps its earlier value, which is 0 for a new player.
		if (join != null) {
			roleId = S2C_Protocol.RoleJoinGame.parseFrom(join).getRoleId();
		}
		return joinFrames;
	}

	/** Enters an existing role of this user (C2S_ROLE_JOIN_GAME). */
	public List<TestClient.Frame> joinRole(long roleId) throws IOException {
		this.roleId = roleId;
		joinFrames = request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
				C2S_Protocol.RoleJoinGame.newBuilder().setUserId(userId).setRoleId(roleId).build());
		return joinFrames;
	}

	public List<TestClient.Frame> request(C2S_CommandEnum command, MessageLite body) throws IOException {
		return client.request(command.getId(), body);
	}

	/** The body of the first reply of this kind, or null. */
	public static byte[] find(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		return TestClient.find(frames, reply.getId());
	}

	/** The error code the server sent with S2C_ERROR_CODE, or 0 when none. */
	public static int errorCode(List<TestClient.Frame> frames) throws IOException {
		byte[] b = find(frames, S2C_CommandEnum.S2C_ERROR_CODE);
		return b == null ? 0 : S2C_Protocol.S2CErrorCode.parseFrom(b).getErrorCode();
	}

	@Override
	public void close() throws IOException {
		client.close();
	}
}
