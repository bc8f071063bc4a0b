/*
 * Smoke-tests a started game server. The client port answers heartbeats and keeps serving after an
 * unknown command id, and both operator HTTP ports answer.
 */
package com.taldatec.logicserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.TestClient;

class ServerStartTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void heartbeatIsAnsweredAndAnUnknownIdLeavesTheServerRunning() throws Exception {
		try (TestClient client = new TestClient()) {
			List<TestClient.Frame> frames = client.request(100, null);
			assertEquals(1, frames.size());
			// The heartbeat (id 100) comes back as exactly one frame with sequence -1.
			assertEquals(-1, frames.get(0).sequence);

			// Sent without waiting for an answer; the heartbeat after it proves the connection and
			// the server still work.
			client.send(99999, null);
			assertEquals(100, client.request(100, null).get(0).id);
		}
	}

	@Test
	void theOperatorPortsAnswer() throws Exception {
		assertEquals("200 success!", Http.post(GameServer.JSON_PORT, "saveAllData", "dataContent={}"));
		assertEquals("404 no command error!!!", Http.post(GameServer.JSON_PORT, "noSuchCommand", "dataContent={}"));
		// A GM path that names a bean of another kind fails inside the handler and answers the error result.
		assertTrue(Http.post(GameServer.GM_PORT, "c2s_104", "role_id=1").contains("<result>-5</result>"));
	}
}
