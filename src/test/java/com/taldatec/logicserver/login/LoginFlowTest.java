package com.taldatec.logicserver.login;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.support.GameServer;
import com.taldatec.support.Player;

class LoginFlowTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void twoUsersLogInCreateTheirRolesAndEnterTheGame() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter()) {
			assertTrue(a.userId > 0 && b.userId > 0);
			assertNotEquals(a.userId, b.userId);
			assertTrue(a.roleId > 0 && b.roleId > 0);
			assertNotEquals(a.roleId, b.roleId);
		}
	}
}
