/*
 * Sends a feedback message and a client battle dump over the socket, then reads the server's log
 * files back from disk to find them. The text and the seed both come from System.nanoTime, so
 * lines left by an earlier run cannot satisfy the checks.
 */
package com.taldatec.logicserver.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;

/** Client feedback and client battle dumps land in their own log files (log4j.properties: FEED_BACK, BATTLE). */
class ClientDiagnosticsTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void feedbackAndBattleDumpsAreWrittenToTheirLogFiles() throws Exception {
		try (Player p = Player.enter()) {
			String text = "反馈 " + System.nanoTime();
			// nothing but the confirmation comes back
			assertEquals(1, p.request(C2S_CommandEnum.C2S_FEED_BACK, C2S_Protocol.FeedBack.newBuilder().setContent(text).build()).size());
			assertTrue(log("feed_back.log").contains(text));

			long seed = System.nanoTime();
			p.request(C2S_CommandEnum.C2S_CLIENT_DUMP_BATTLE_RESULT,
					C2S_Protocol.ClientDumpBattleResult.newBuilder().setSeedBegain(seed).setSeedEnd(seed + 7).setDumpBattle(3).build());
			// The expected line joins role id, begin seed and end seed with underscores, then the
			// dump value 3.
			assertTrue(log("battle.log").contains(p.roleId + "_" + seed + "_" + (seed + 7) + "********* 客户端战斗信息：3"));
		}
	}

	/** The log file and its rolled-over days, under the server's working directory. */
	private static String log(String name) throws Exception {
		StringBuilder all = new StringBuilder();
		// The relative path resolves against the working directory of the JVM running the tests;
		// every file whose name begins with the log name is read.
		for (File f : new File("logs").listFiles()) {
			if (f.getName().startsWith(name)) {
				all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			}
		}
		return all.toString();
	}
}
