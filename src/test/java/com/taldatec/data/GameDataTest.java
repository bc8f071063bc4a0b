/*
 * Integration tests on a game server started once for the class. One test reloads every table,
 * object data and activity XML under the data write lock and checks that each loaded activity type
 * is alive. The other logs in two players, sends a GM chat command as one of them, and checks the
 * battle result with the two players in each camp.
 */
package com.taldatec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.activityxmldef.ActivityXmlManager;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.util.DataManager;
import com.taldatec.data.util.LuaStateInfo;
import com.taldatec.data.util.ObjDataLoader;
import com.taldatec.data.util.TableDataLoader;
import com.taldatec.data.util.XmlDataLoader;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;

class GameDataTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void everyTableAndActivityXmlLoads() throws Exception {
		DataManager dataManager = SpringContextHolder.getDataManager();
		// The lock is taken before the Lua state is borrowed, and in finally the state is returned
		// before unlocking, so a failed assertion still releases both.
		DataManager.dataWriteLock.lock();
		LuaStateInfo state = dataManager.takeLuaState();
		try {
			assertTrue(TableDataLoader.loadData(state.getLuaState()));
			assertTrue(TableDataLoader.handlerData());
			assertTrue(ObjDataLoader.loadData(state.getLuaState()));
		} finally {
			dataManager.returnLuaState(state);
			DataManager.dataWriteLock.unlock();
		}

		assertTrue(XmlDataLoader.receiveData());
		ActivityXmlManager activities = ActivityXmlManager.getInstance();
		// Expects exactly one loaded activity type for each XmlDataLoader constant.
		assertEquals(XmlDataLoader.values().length, activities.allActivities.rowKeySet().size());
		for (EActivityType type : activities.allActivities.rowKeySet()) {
			assertTrue(activities.isAlive(type), type + " is not alive");
		}
	}

	@Test
	void theStrongerCampWinsTheSimulatedBattle() throws Exception {
		// try-with-resources calls close on both players even when an assertion fails.
		try (Player strong = new Player("gm_battle"); Player weak = Player.enter()) {
			strong.login();
			strong.createRole("battleStrong", 0);
			strong.request(C2S_CommandEnum.C2S_GM, C2S_Protocol.ChatMsg.newBuilder().setChatType(0)
					.setInfo("changeCardLevel 10001 30").build());
			GamePlayer s = (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair.get(strong.roleId);
			GamePlayer w = (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair.get(weak.roleId);

			// The same pair fights twice with the camps swapped; a Star above 0 counts as a blue
			// win and 0 as a blue loss.
			assertTrue(fight(s, w) > 0, "the stronger blue camp lost");
			assertEquals(0, fight(w, s), "the weaker blue camp won");
		}
	}

	private static int fight(GamePlayer blue, GamePlayer red) throws Exception {
		// A fresh BattleInfo on each call, for the blue player's joinGameRoleId; red joins through
		// battleBegain with the fixed argument 101.
		BattleInfo battle = new BattleInfo(blue.joinGameRoleId);
		BattleUtil.battleBegain(battle, 101, red);
		return CalculateAboutBattle.getBattleResult(battle).Star;
	}
}
