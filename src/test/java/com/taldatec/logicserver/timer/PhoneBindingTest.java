/*
 * Checks phone binding from end to end: the server asks the passport service for a code, the test
 * reads the code that the local passport server recorded, and only that code binds the phone and
 * finishes the bind-phone activity task. The HTTP proxy system properties are pointed at the local
 * passport server before the tests and restored afterwards, so the server's outgoing calls reach
 * it. The task state is fetched through a fresh activity-detail request each time it is checked.
 */
package com.taldatec.logicserver.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

import passport.PassportStandIn;

/**
 * Phone binding: the server posts to http://passport.example/api/... through the JVM's HTTP proxy settings, which
 * point at the passport stand-in; the code it sends to the phone finishes the bind-phone activity task.
 */
class PhoneBindingTest {

	/** EActivityType.BindPhone, its activityParam and task in run/xml/BindPhoneActivities.xml */
	private static final int BIND_PHONE = 9, ACTIVITY = 901, TASK = 3031;
	/**
	 * These are the system properties the JVM's HTTP client reads for its proxy; saved holds their
	 * earlier values, with null where a property was unset.
	 */
	private static final String[] PROXY = { "http.proxyHost", "http.proxyPort" };
	private static final String[] saved = new String[2];
	private static PassportStandIn passport;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
		passport = new PassportStandIn();
		// Port 0 lets the passport server pick a free port, and that port becomes the proxy port.
		int port = passport.start(0);
		for (int i = 0; i < 2; i++) {
			saved[i] = System.getProperty(PROXY[i]);
		}
		System.setProperty(PROXY[0], "127.0.0.1");
		System.setProperty(PROXY[1], String.valueOf(port));
	}

	@AfterAll
	static void stop() {
		// Restores each property, or clears it where it was unset before, so later test classes in
		// this JVM see the earlier proxy settings.
		for (int i = 0; i < 2; i++) {
			if (saved[i] == null) {
				System.clearProperty(PROXY[i]);
			} else {
				System.setProperty(PROXY[i], saved[i]);
			}
		}
		passport.stop();
	}

	@Test
	void onlyTheCodeSentToThePhoneBindsItAndFinishesTheTask() throws Exception {
		try (Player p = Player.enter()) {
			// The phone number is 139 followed by eight digits taken from the clock, so each run
			// binds a number not bound before.
			String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
			assertEquals(1, task(p).getState(), "not yet bound");
			// Asking for a code returns 1 on success; the code field is sent empty in this
			// request.
			assertEquals(1, result(p.request(C2S_CommandEnum.C2S_BIND_PHONE_REQUEST_CODE, bind(phone, "")), S2C_CommandEnum.S2C_BIND_PHONE_REQUEST_CODE_RES));
			String code = passport.sentCode(phone);
			assertNotNull(code);

			// Picks a six-digit code that differs from the real one, whatever the real one is.
			String wrong = code.equals("000000") ? "000001" : "000000";
			int refused = result(p.request(C2S_CommandEnum.C2S_BIND_PHONE_INPUT_CODE, bind(phone, wrong)), S2C_CommandEnum.S2C_BIND_PHONE_VALID_CODE_RES);
			assertNotEquals(1, refused);
			assertEquals(1, task(p).getState(), "a wrong code binds nothing");

			// With the right code, the task state moves from 1 to 2 (finished).
			assertEquals(1, result(p.request(C2S_CommandEnum.C2S_BIND_PHONE_INPUT_CODE, bind(phone, code)), S2C_CommandEnum.S2C_BIND_PHONE_VALID_CODE_RES));
			S2C_Protocol.Task done = task(p);
			assertEquals(2, done.getState());
			S2C_Protocol.FinanceInfo money = finance(p);
			List<Frame> claim = p.request(C2S_CommandEnum.C2S_GET_TASK_REWARD, C2S_Protocol.GetTaskReward.newBuilder().setTaskContentType(3)
					.setActivityType(BIND_PHONE).setActivityPkId(ACTIVITY).setPkId(done.getPkId()).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(claim, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// Claiming the task must add 50 to coin and 10000 to money.
			assertEquals(money.getCoin() + 50, finance(p).getCoin());
			assertEquals(money.getMoney() + 10000, finance(p).getMoney());

			// the passport now answers "already bound to this phone" (-1304)
			assertEquals(-1304, result(p.request(C2S_CommandEnum.C2S_BIND_PHONE_REQUEST_CODE, bind(phone, "")), S2C_CommandEnum.S2C_BIND_PHONE_REQUEST_CODE_RES));
		}
	}

	private static C2S_Protocol.BindPhone bind(String phone, String code) {
		// The password is fixed, and the code is empty when a code is only being requested.
		return C2S_Protocol.BindPhone.newBuilder().setPhoneNum(phone).setPassword("pwd").setValiCode(code).build();
	}

	private static S2C_Protocol.Task task(Player p) throws Exception {
		// Returns task TASK from the bind-phone activity detail, and fails the test if no tab
		// holds it.
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_DETAIL,
				C2S_Protocol.AckActivityDetail.newBuilder().setActivityType(BIND_PHONE).setActivityPkId(ACTIVITY).build());
		for (S2C_Protocol.Tab tab : S2C_Protocol.ActivityDetail.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_ACTIVITY_DETAIL)).getTabListList()) {
			for (S2C_Protocol.Task t : tab.getTaskList().getTaskListList()) {
				if (t.getRefDailyTaskId() == TASK) {
					return t;
				}
			}
		}
		throw new AssertionError("no task " + TASK);
	}

	private static int result(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(frames, reply)).getResultCode();
	}

	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}
}
