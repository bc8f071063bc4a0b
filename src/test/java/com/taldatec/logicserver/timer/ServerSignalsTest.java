/*
 * Builds a private working directory for a second server process, with its own ports, databases
 * and copies of the files the tests edit. It starts LogicServer there and drives it with raw
 * socket clients and OS signals. prepare sets dir, the ports and server, so it must run before any
 * test; stop kills the process and stops the platform server afterwards. The tests check three
 * things: TERM saves an online player's change across a restart, USR2 rereads the server params
 * and runs the reloads they flag, and an edited activity XML is pushed to online players.
 */
package com.taldatec.logicserver.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.protobuf.MessageLite;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.Http;
import com.taldatec.support.Player;

import erating.platform.EratingPlatform;

/**
 * Signals and the activity XML hot reload, on a second server started as a child process (its own copy of run/ under
 * target/child-run, its own ports and databases, its own erating stand-in in this JVM), so that stopping it or
 * changing its files leaves the shared test server alone.
 */
class ServerSignalsTest {

	/**
	 * Set once by prepare and read by every test and by Client, which opens its socket to
	 * gamePort.
	 */
	private static Path dir;
	private static int gamePort, gmPort;
	private static EratingPlatform platform;
	private static Process server;

	@BeforeAll
	static void prepare() throws Exception {
		Path run = Paths.get("").toAbsolutePath();
		// child-run sits beside the test classes' output directory and is rebuilt from scratch on
		// each run.
		dir = Paths.get(ServerSignalsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().resolve("child-run");
		if (Files.exists(dir)) {
			try (Stream<Path> old = Files.walk(dir)) {
				// Deletes the deepest paths first, because a directory can be deleted only once it
				// is empty.
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Files.createDirectories(dir.resolve("logs"));
		Files.createDirectories(dir.resolve("db"));
		for (String link : new String[] { "Script", "wordfilter" }) {
			// Script and wordfilter are linked to the real run directories, because the tests only
			// read them.
			Files.createSymbolicLink(dir.resolve(link), run.resolve(link).toRealPath());
		}
		// copies: the tests change these
		for (String copy : new String[] { "gm", "reload", "xml" }) {
			Files.createDirectories(dir.resolve(copy));
			try (Stream<Path> files = Files.list(run.resolve(copy))) {
				for (Path f : (Iterable<Path>) files::iterator) {
					// Files.copy without options fails on an existing target, which is why any old
					// directory is removed first.
					Files.copy(f, dir.resolve(copy).resolve(f.getFileName()));
				}
			}
		}

		platform = new EratingPlatform();
		// Port 0 lets the platform server pick a free port, which is then written into the child's
		// config.
		int platformPort = platform.start(0);
		// Each free port is found by binding port 0 and closing the socket again.
		gamePort = freePort();
		gmPort = freePort();
		String[][] ports = { { "game.port", "" + gamePort }, { "erating.callin.port", "" + freePort() }, { "json.port", "" + freePort() },
				{ "gm.port", "" + gmPort }, { "erating.platform.port", "" + platformPort } };
		List<String> config = new ArrayList<>();
		for (String line : Files.readAllLines(run.resolve("config.properties"))) {
			for (String[] p : ports) {
				// Rewrites only lines that begin with a listed key followed by '=', keeping the
				// rest of config.properties in order.
				line = line.startsWith(p[0] + "=") ? p[0] + "=" + p[1] : line;
			}
			config.add(line);
		}
		Files.write(dir.resolve("config.properties"), config);

		// own databases, named after the shared ones, loaded from run/sql
		String[][] dbs = { { "game-server-db", "game.sql" }, { "log-server-db", "log.sql" } };
		for (String[] db : dbs) {
			String props = Files.readString(run.resolve("db/" + db[0] + ".properties"));
			// Captures the database name between the host and the first '?' or whitespace of the
			// JDBC URL; the child uses that name plus _child.
			Matcher m = Pattern.compile("url=jdbc:mysql://[^/]+/([^?\\s]+)").matcher(props);
			assertTrue(m.find());
			String name = m.group(1) + "_child";
			// Takes the username value out of the properties text, so the new databases are
			// granted to the same user.
			String user = props.replaceAll("(?s).*\\busername=(\\S+).*", "$1");
			// Recreates the database empty before the schema is loaded, so no data from a previous
			// run carries over.
			mariadb("DROP DATABASE IF EXISTS " + name + "; CREATE DATABASE " + name + " DEFAULT CHARACTER SET utf8mb4; GRANT ALL PRIVILEGES ON "
					+ name + ".* TO '" + user + "'@'localhost', '" + user + "'@'127.0.0.1';", null, null);
			mariadb(null, name, run.resolve("sql/" + db[1]));
			// Only the database name in the URL changes; the host and the other settings stay as
			// in the shared file.
			Files.writeString(dir.resolve("db/" + db[0] + ".properties"), props.replace("/" + m.group(1) + "?", "/" + name + "?"));
		}
		startServer();
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null && server.isAlive()) {
			// destroyForcibly handles a server still running after a failed test, and the wait for
			// it is capped at 30 seconds.
			server.destroyForcibly().waitFor(30, TimeUnit.SECONDS);
		}
		if (platform != null) {
			platform.stop();
		}
	}

	@Test
	void termSavesTheOnlinePlayersAndARestartKeepsTheirChange() throws Exception {
		String user = "keeper" + System.nanoTime() % 1000000;
		long roleId;
		int free;
		try (Client c = new Client()) {
			c.enter(user);
			roleId = c.roleId;
			// Spends one of the new role's free normal draws, so there is a change for TERM to
			// save.
			free = c.raffleInfo().getNoramlFreeCount();
			c.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(1).setCount(1).build());
			assertEquals(free - 1, c.raffleInfo().getNoramlFreeCount());
			// an operator call leaves closed connections on the GM port that the restart binds again
			assertTrue(Http.post(gmPort, "UserLevelInfo", "role_id=" + roleId).startsWith("200"));

			// the player is still online when the signal comes
			signal("TERM");
			// A clean stop must finish within 90 seconds and exit with code 0.
			assertTrue(server.waitFor(90, TimeUnit.SECONDS), "stopped");
			assertEquals(0, server.exitValue());
		}
		// Restarts on the same directory, ports and databases, and the next client must see the
		// draw still spent.
		startServer();
		try (Client c = new Client()) {
			c.login(user, "1.0.0");
			c.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME, C2S_Protocol.RoleJoinGame.newBuilder().setUserId(c.userId).setRoleId(roleId).build());
			assertEquals(free - 1, c.raffleInfo().getNoramlFreeCount());
		}
	}

	@Test
	void usr2RereadsTheServerParamsAndRunsTheReloadsTheyFlag() throws Exception {
		Path params = dir.resolve("reload/debug_server_params.xml"), gm = dir.resolve("gm/gm_userName.txt");
		String oldParams = Files.readString(params), oldGm = Files.readString(gm);
		try {
			// not yet open, a higher minimum client version, and a new GM; the version and GM lists are flagged for reload
			Files.writeString(params, oldParams.replaceFirst("<open_time>[^<]*<", "<open_time>2099-01-01 00:00:00<")
					.replaceFirst("<client_min_version_login>[^<]*<", "<client_min_version_login>2.0.0<")
					.replace("<reload_client_version>false<", "<reload_client_version>true<").replace("<reload_gm_info>false<", "<reload_gm_info>true<"));
			Files.writeString(gm, oldGm + "\ngm_usr2\n");
			signal("USR2");
			byte[] min = null;
			// The reload happens some time after the signal, so logins are retried every 100 ms,
			// up to 100 times, until a 1.0.0 login is answered with the new minimum.
			for (int i = 0; i < 100 && min == null; i++) {
				Thread.sleep(100);
				try (Client c = new Client()) {
					min = find(c.login("plain" + System.nanoTime() % 1000000, "1.0.0"), S2C_CommandEnum.S2C_MIN_CLIENT_VERSION);
				}
			}
			assertNotNull(min, "a 1.0.0 client is sent the new minimum");
			assertEquals("2.0.0", S2C_Protocol.ClientVersionCode.parseFrom(min).getMinVersion());
			try (Client c = new Client()) {
				// A 2.0.0 client passes the version check but gets a server-info message instead
				// of entry, since open_time now lies ahead.
				byte[] info = find(c.login("plain" + System.nanoTime() % 1000000, "2.0.0"), S2C_CommandEnum.S2C_SERVER_INFO);
				assertEquals("服务器暂未开放 , 敬请期待 ！", S2C_Protocol.ServerInfo.parseFrom(info).getServerInfo());
			}
			try (Client c = new Client()) {
				// gm_usr2 is let in although the server is not open, which shows the GM list was
				// reloaded.
				assertNotNull(find(c.login("gm_usr2", "2.0.0"), S2C_CommandEnum.S2C_USER_INFO), "a GM of the reloaded list may enter");
			}
		} finally {
			Files.writeString(gm, oldGm);
			// Restores the old params with both reload flags on, so the next USR2 reloads the
			// version and GM lists back; the unchanged text is written only after the server is
			// open again.
			Files.writeString(params, oldParams.replace("<reload_client_version>false<", "<reload_client_version>true<").replace("<reload_gm_info>false<", "<reload_gm_info>true<"));
			signal("USR2");
			byte[] info = null;
			// Waits until a 1.0.0 login gets user info, which means the server is open and the
			// minimum version is back.
			for (int i = 0; i < 100 && info == null; i++) {
				Thread.sleep(100);
				try (Client c = new Client()) {
					info = find(c.login("plain" + System.nanoTime() % 1000000, "1.0.0"), S2C_CommandEnum.S2C_USER_INFO);
				}
			}
			Files.writeString(params, oldParams);
			assertNotNull(info, "open again for 1.0.0 clients");
		}
	}

	@Test
	void anActivityXmlChangedInTheXmlDirReachesTheOnlinePlayers() throws Exception {
		Path xml = dir.resolve("xml/BindPhoneActivities.xml");
		String original = Files.readString(xml);
		String title = "绑定手机" + System.nanoTime() % 1000000;
		try (Client c = new Client()) {
			c.enter("watcher" + System.nanoTime() % 1000000);
			// The file is rewritten while the client is online, and no signal is sent.
			Files.writeString(xml, original.replace("title=\"绑定手机\"", "title=\"" + title + "\""));
			// the server pushes the reloaded summary list to every online player
			String seen = null;
			// Reads frames until a summary list shows the new title for activity type 9; each read
			// waits at most the 30-second socket timeout.
			while (!title.equals(seen)) {
				Frame f = c.read();
				if (f.id == S2C_CommandEnum.S2C_ACTIVITY_SUMMARY_LIST.getId()) {
					for (S2C_Protocol.ActivitySummary s : S2C_Protocol.ActivitySummaryList.parseFrom(f.body).getActivitySummaryListList()) {
						// The last type-9 summary in a list decides seen.
						seen = s.getActivityType() == 9 ? s.getActivityTitle() : seen;
					}
				}
			}
		} finally {
			Files.writeString(xml, original);
		}
	}

	private static void startServer() throws Exception {
		// Runs LogicServer with this JVM's java binary and classpath in dir, appending all its
		// output to logs/console.txt.
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"com.taldatec.logicserver.LogicServer").directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(dir.resolve("logs/console.txt").toFile())).start();
		// Polls the GM port every 100 ms, up to 1200 tries (about two minutes), and fails at once
		// if the process has died.
		for (int i = 0; i < 1200; i++) {
			assertTrue(server.isAlive(), "the child server exited; see " + dir.resolve("logs/console.txt"));
			try (Socket s = new Socket("127.0.0.1", gmPort)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the child server did not open its ports");
	}

	private static void signal(String name) throws Exception {
		// Sends the named signal to the child's pid with the kill command, which must exit with
		// code 0.
		assertEquals(0, new ProcessBuilder("kill", "-" + name, String.valueOf(server.pid())).inheritIO().start().waitFor());
	}

	/** Runs SQL with the mariadb client as the database administrator (as run/sql/setup-db.sh does). */
	private static void mariadb(String sql, String db, Path input) throws Exception {
		// Command layout: -e with the SQL when given, then the database name when given, with the
		// input file as stdin when given.
		List<String> cmd = new ArrayList<>(List.of("mariadb", "-uroot"));
		if (sql != null) {
			cmd.add("-e");
			cmd.add(sql);
		}
		if (db != null) {
			cmd.add(db);
		}
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT);
		if (input != null) {
			pb.redirectInput(input.toFile());
		}
		assertEquals(0, pb.start().waitFor(), String.join(" ", cmd));
	}

	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Returns the body of the first frame with the reply's id, or null if none came.
	 */
	private static byte[] find(List<Frame> frames, S2C_CommandEnum reply) {
		for (Frame f : frames) {
			if (f.id == reply.getId()) {
				return f.body;
			}
		}
		return null;
	}

	private static class Frame {
		final int id;
		final byte[] body;

		Frame(int id, byte[] body) {
			this.id = id;
			this.body = body;
		}
	}

	/** A game client of the child server (the framing of support.TestClient, on the child's port). */
	private static class Client implements AutoCloseable {
		/**
		 * Connects to the child's game port on construction, so gamePort must already be set by
		 * prepare.
		 */
		private final Socket socket = new Socket("127.0.0.1", gamePort);
		private final DataInputStream in;
		private final DataOutputStream out;
		private int sequence;
		long userId, roleId;

		Client() throws IOException {
			socket.setSoTimeout(30000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		List<Frame> login(String userName, String appVersion) throws Exception {
			List<Frame> frames = request(C2S_CommandEnum.C2S_USER_LOGIN, Player.userInfo(userName, appVersion));
			byte[] info = find(frames, S2C_CommandEnum.S2C_USER_INFO);
			// userId stays 0 when the login reply carries no user info.
			userId = info == null ? 0 : S2C_Protocol.UserInfo.parseFrom(info).getAccountInfo().getUserId();
			return frames;
		}

		void enter(String userName) throws Exception {
			login(userName, "1.0.0");
			// Creating a role is answered with the join reply, whose role id is kept.
			byte[] join = find(request(C2S_CommandEnum.C2S_CREATE_ROLE, C2S_Protocol.CreateRole.newBuilder().setRoleName("c" + System.nanoTime() % 100000).setOccupation(0).build()),
					S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN);
			roleId = S2C_Protocol.RoleJoinGame.parseFrom(join).getRoleId();
		}

		S2C_Protocol.RaffleCardInfo raffleInfo() throws Exception {
			return S2C_Protocol.RaffleCardInfo.parseFrom(find(request(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO, null), S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN));
		}

		/**
		 * Frame header: the length (12 + body bytes, covering the three ints after it), the
		 * command id, a rising sequence and 0, then the body. Frames are read until one carries
		 * the command's own id, so pushes sent before the reply come back with it.
		 */
		List<Frame> request(C2S_CommandEnum command, MessageLite body) throws IOException {
			byte[] b = body == null ? new byte[0] : body.toByteArray();
			out.writeInt(12 + b.length);
			out.writeInt(command.getId());
			out.writeInt(++sequence);
			out.writeInt(0);
			out.write(b);
			out.flush();
			List<Frame> frames = new ArrayList<>();
			Frame f;
			do {
				f = read();
				frames.add(f);
			} while (f.id != command.getId());
			return frames;
		}

		/**
		 * Reads one frame: the length and the id, then two ints that are skipped, then len - 12
		 * body bytes.
		 */
		Frame read() throws IOException {
			int len = in.readInt();
			int id = in.readInt();
			in.readInt();
			in.readInt();
			byte[] body = new byte[len - 12];
			in.readFully(body);
			return new Frame(id, body);
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
