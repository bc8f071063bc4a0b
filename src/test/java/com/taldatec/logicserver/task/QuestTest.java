package com.taldatec.logicserver.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;

/** Story quest progress: the client reports it, the server gives it back when the role joins the game. */
class QuestTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void questProgressIsKeptForTheNextJoin() throws Exception {
		String user;
		long role;
		// Each block is its own connection; closing it logs the role out before the next join.
		try (Player p = Player.enter()) {
			user = p.userName;
			role = p.roleId;
			assertEquals(1, quest(p).getTaskID(), "a new role starts on the first quest");
			// Quest 1 at step 3.
			update(p, 1, 3);
		}
		try (Player p = join(user, role)) {
			// The step reported before the logout comes back in the join frames.
			assertEquals(3, quest(p).getActionIndex());
			// quest 2 begins and becomes the current one
			update(p, 2, 1);
		}
		try (Player p = join(user, role)) {
			assertEquals(2, quest(p).getTaskID());
			assertEquals(1, quest(p).getActionIndex());
			// reporting the finished quest 1 again takes it up at the reported step
			update(p, 1, 4);
		}
		try (Player p = join(user, role)) {
			// The last report wins, even one that goes back to an earlier quest.
			assertEquals(1, quest(p).getTaskID());
			assertEquals(4, quest(p).getActionIndex());
		}
	}

	private static void update(Player p, int quest, int step) throws Exception {
		p.request(C2S_CommandEnum.C2S_QUEST_UPDATE, C2S_Protocol.TaskUpdate.newBuilder().setTaskID(quest).setActionIndex(step).build());
	}

	private static S2C_Protocol.TaskInfo quest(Player p) throws Exception {
		return S2C_Protocol.TaskInfo.parseFrom(Player.find(p.joinFrames, S2C_CommandEnum.S2C_QUEST_UPDATE));
	}

	/** Logs the user in again from a new connection and joins the role. */
	private static Player join(String user, long role) throws Exception {
		// Logs in with the same user name. The user id comes from this login and the role id from
		// the first one.
		Player p = new Player(user);
		p.login();
		p.joinFrames = p.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME, C2S_Protocol.RoleJoinGame.newBuilder().setUserId(p.userId).setRoleId(role).build());
		return p;
	}
}
