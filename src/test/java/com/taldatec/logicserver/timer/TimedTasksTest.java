/*
 * Runs the long-period timed tasks once each, straight from the test thread, against the server
 * GameServer.start brings up, and checks what they changed. The reset test moves the role's
 * LastResetTime and the global ResetTask timer one day back so the task sees a missed reset, and
 * expects the used free draw to return. The save, log and welfare test checks a surplus row and a
 * login row in the databases through plain JDBC, and the OpenFund buy count in memory.
 */
package com.taldatec.logicserver.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EGlobalTimerType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.globaldata.EGlobalDataType;
import com.taldatec.logicserver.modular.globaldata.GlobalDataModular;
import com.taldatec.logicserver.modular.globaldata.impl.OpenFundGlobalData;
import com.taldatec.logicserver.modular.globaltimer.GlobalTimerModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.task.GeneralWelfareAutoIncreTask;
import com.taldatec.logicserver.task.LogPeriodSaveTask;
import com.taldatec.logicserver.task.ResetTask;
import com.taldatec.logicserver.task.SaveDataTask;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;

/**
 * Timed tasks of LogicServer.initTask whose period is long: each test runs the task's own work once, as its queue
 * does, against the running server.
 */
class TimedTasksTest {

	/**
	 * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, so now minus DAY falls in the
	 * previous day.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	@BeforeAll
	static void start() throws Exception {
		// GameServer.start is synchronized and starts the servers only on its first call, so each
		// test class can call it.
		GameServer.start();
	}

	@Test
	void theDailyResetMissedDuringAStopIsCaughtUpAndGivesBackTheDailyFreeDraw() throws Exception {
		try (Player p = Player.enter()) {
			// Later checks are relative to this count, so they hold whatever the role's starting
			// number of free draws is.
			int free = raffleInfo(p).getNoramlFreeCount();
			drawFree(p);
			assertEquals(free - 1, raffleInfo(p).getNoramlFreeCount());

			// neither the reset minute nor a missed reset: nothing happens
			ResetTask task = new ResetTask(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT, false);
			// Calling run directly does one pass on this thread instead of waiting for the task's
			// queue to fire it.
			task.run();
			assertEquals(free - 1, raffleInfo(p).getNoramlFreeCount());

			// a stop across the reset time leaves the last global run and the role's last reset in the day before
			GlobalTimerModular timers = SpringContextHolder.getBean("globalTimerModular", GlobalTimerModular.class);
			long yesterday = System.currentTimeMillis() - DAY;
			// The role's timer is set on the server's in-memory GamePlayer for this user, found
			// through the player context, not in the database.
			gamePlayer(p).roleTimerModular.setTimer(RoleTimerType.LastResetTime, yesterday);
			timers.setTimer(EGlobalTimerType.ResetTask, yesterday, yesterday);
			task.run();
			// The count is back to its value before the draw, so the caught-up reset restored
			// exactly the one draw that was used.
			assertEquals(free, raffleInfo(p).getNoramlFreeCount());
			// The same hour and minute limits that were given to the task are checked again after
			// the run.
			assertFalse(timers.isExecuteMissed(EGlobalTimerType.ResetTask, ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT), "the run is recorded");
		}
	}

	@Test
	void saveLogAndWelfareTasksDoTheirWork() throws Exception {
		try (Player p = Player.enter()) {
			drawFree(p);
			// The surplus row is read right after run returns, with no waiting, unlike the login
			// log below.
			new SaveDataTask(0, 0, false).run();
			// RoleSurplusType.TodayFreeNormalTimes (2): the draw used today
			assertEquals(1, count("game-server-db", "SELECT count FROM t_game_role_surplus WHERE roleId = ? AND type = 2", p.roleId));

			new LogPeriodSaveTask(0, 0, false).run();
			long logins = 0;
			// The loop polls up to 50 times at 100 ms, about 5 seconds, and stops at the first
			// non-zero count, because the login row can reach the log database after run has
			// returned.
			for (int i = 0; i < 50 && logins == 0; i++) {
				Thread.sleep(100);
				logins = count("log-server-db", "SELECT count(*) FROM t_log_login WHERE userId = ?", p.userId);
			}
			assertTrue(logins > 0, "the buffered login log reached the log database");
		}

		OpenFundGlobalData fund = (OpenFundGlobalData) SpringContextHolder.getBean("globalDataModular", GlobalDataModular.class)
				.getGloblalData(EGlobalDataType.OpenFund);
		int buyers = fund.getTotalBuyCount();
		new GeneralWelfareAutoIncreTask(0, 0, false).run();
		// Expects an exact rise by the constant: with 120 buyers before and a constant of 5, the
		// count must read 125.
		assertEquals(buyers + ConstantDefData.GENERAL_WELFARE_TASK_INCREASE, fund.getTotalBuyCount());
	}

	private static GamePlayer gamePlayer(Player p) {
		// The role must still be logged in, because the lookup is keyed by userId in the server's
		// map of online players.
		return (GamePlayer) ApplicationContext.playerContext.userIdPlayerPair.get(p.userId);
	}

	private static void drawFree(Player p) throws Exception {
		// One draw of raffle type 1, which these tests use as the normal draw that spends a free
		// count.
		p.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(1).setCount(1).setSchool(0).build());
	}

	private static S2C_Protocol.RaffleCardInfo raffleInfo(Player p) throws Exception {
		// A null body goes out as an empty payload through TestClient.send. The info reply is
		// taken from the frames read up to the request's confirmation.
		return S2C_Protocol.RaffleCardInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO, null),
				S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN));
	}

	/** The first column of the first row (0 if none), read with the server's own data source settings db/NAME.properties. */
	private static long count(String db, String sql, long id) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("db/" + db + ".properties")) {
			p.load(in);
		}
		// Each call opens and closes its own connection. The id is bound to the first placeholder,
		// so every query passed in must have exactly one parameter.
		try (Connection c = DriverManager.getConnection(p.getProperty("url"), p.getProperty("username"), p.getProperty("password"));
				PreparedStatement s = c.prepareStatement(sql)) {
			s.setLong(1, id);
			try (ResultSet r = s.executeQuery()) {
				// A query with no matching row gives 0. For example, a missing surplus row makes
				// the first assertion see 0 instead of 1.
				return r.next() ? r.getLong(1) : 0;
			}
		}
	}
}
