package com.taldatec.support;

import java.net.Socket;

import com.taldatec.logicserver.LogicServer;

import erating.platform.EratingPlatform;

/**
 * Starts the erating stand-in and the server through its own start (LogicServer.main, working directory run/),
 * once for the whole test run.
 */
public final class GameServer {

	public static final int GAME_PORT = 18001;
	public static final int ERATING_CALL_IN_PORT = 18002;
	public static final int JSON_PORT = 18003;
	public static final int GM_PORT = 18004;
	public static final int PLATFORM_PORT = 18005;

	private static EratingPlatform platform;

	private GameServer() {
	}

	public static synchronized EratingPlatform start() throws Exception {
		if (platform == null) {
			platform = new EratingPlatform();
			platform.start(PLATFORM_PORT);
			LogicServer.main(new String[0]);
			waitForPort(GM_PORT);
		}
		return platform;
	}

	private static void waitForPort(int port) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("port " + port + " did not open");
	}
}
