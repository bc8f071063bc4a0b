/*
 * Reads the ports from config.properties in the working directory. start() brings up
 * EratingPlatform on PLATFORM_PORT, runs LogicServer.main, and returns only when the GM port
 * accepts a connection.
 */
package com.taldatec.support;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

import com.taldatec.logicserver.LogicServer;

import erating.platform.EratingPlatform;

/**
 * Starts the erating stand-in and the server through its own start (LogicServer.main, working directory run/),
 * once for the whole test run.
 */
public final class GameServer {

	/**
	 * Static fields initialise in textual order, so CONFIG must stay above the port fields, or
	 * port() would read a null CONFIG.
	 */
	private static final Properties CONFIG = load();
	public static final int GAME_PORT = port("game.port");
	public static final int ERATING_CALL_IN_PORT = port("erating.callin.port");
	public static final int JSON_PORT = port("json.port");
	public static final int GM_PORT = port("gm.port");
	public static final int PLATFORM_PORT = port("erating.platform.port");

	private static EratingPlatform platform;

	private GameServer() {
	}

	private static Properties load() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("config.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p;
	}

	private static int port(String key) {
		// A missing key fails on trim and a non-numeric value throws NumberFormatException, either
		// of which fails class initialisation.
		return Integer.parseInt(CONFIG.getProperty(key).trim());
	}

	public static synchronized EratingPlatform start() throws Exception {
		// The null check under the class lock lets every test class call start while the servers
		// come up only once.
		if (platform == null) {
			platform = new EratingPlatform();
			platform.start(PLATFORM_PORT);
			LogicServer.main(new String[0]);
			// The GM port opening is taken as the sign that the server is ready.
			waitForPort(GM_PORT);
		}
		return platform;
	}

	private static void waitForPort(int port) throws InterruptedException {
		// 600 tries 100 ms apart give the server about a minute to open the port.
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
