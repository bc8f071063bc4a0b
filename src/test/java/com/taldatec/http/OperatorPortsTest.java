package com.taldatec.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/** The operator HTTP ports: GM commands (XML answers) and JSON commands, called with form-encoded POSTs. */
class OperatorPortsTest {

	/** A role id no role has. */
	private static final long NO_ROLE = 987654321987L;
	private static final String ALL_TIME = "start_time=2000-01-01 00:00:00&end_time=2100-01-01 00:00:00";

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void gmCompensationReachesTheRoleAndTheLogQueriesShowIt() throws Exception {
		long userId;
		try (Player p = Player.enter()) {
			userId = p.userId;
			assertTrue(gm("ChangeMoney", "gateway_id=1&role_id=" + p.roleId + "&change_num=25&game_id=1").contains("<result>1</result>"));
			S2C_Protocol.RewardInfo reward = S2C_Protocol.AllRewardInfo.parseFrom(next(p, S2C_CommandEnum.S2C_ALL_REWARD_INFO)).getAllRewardInfo(0);
			assertEquals(25, reward.getRewardGoods(0).getCount());
			int diamonds = diamonds(p);
			p.request(C2S_CommandEnum.C2S_RECEIVE_REWARD, C2S_Protocol.ReceiveReward.newBuilder().setRewardId(reward.getRewardId()).build());
			assertEquals(diamonds + 25, diamonds(p));

			// the game buffers log rows; the periodic save task's work (LogUtil.periodSaveLog) writes them
			// paid diamonds (item type 5, UNBIND_MONEY) from none to 25 by the operator platform
			String change = "<info name=\"item_playType\" text=\"游戏系统\">运营平台</info><info name=\"op_type\" text=\"操作类型\">添加</info>"
					+ "<info name=\"item_before\" text=\"变更前数量\">0</info><info name=\"item_change\" text=\"变更数量\">25</info>"
					+ "<info name=\"item_after\" text=\"变更后数量\">25</info>";
			assertTrue(untilContains("RoleMoneyOperate", "role_id=" + p.roleId + "&" + ALL_TIME + "&op_type=0&item_type=5&page=1", change));
			// the spirit log's rows are read like every other currency's (the starting 500)
			assertTrue(untilContains("RoleMoneyOperate", "role_id=" + p.roleId + "&" + ALL_TIME + "&op_type=0&item_type=7&page=1",
					"<info name=\"item_after\" text=\"变更后数量\">500</info>"));
		}
		// the logout pairs with the login
		assertTrue(untilContains("ViewLoginLogoutLog", "user_id=" + userId + "&" + ALL_TIME, "<result>1</result><count>1</count>"));
		assertTrue(gm("ViewLoginLogoutLog", "user_id=" + userId + "&" + ALL_TIME).contains("<login_in_ip>127.0.0.1</login_in_ip>"));
		// a range before the login holds none of it
		assertTrue(gm("ViewLoginLogoutLog", "user_id=" + userId + "&start_time=2000-01-01 00:00:00&end_time=2001-01-01 00:00:00")
				.contains("<result>1</result><count>0</count>"));
	}

	@Test
	void jsonKickSendsAnOnlinePlayerBackToLogin() throws Exception {
		try (Player p = Player.enter()) {
			String kick = "dataContent=" + URLEncoder.encode("{\"roleId\":" + p.roleId + "}", StandardCharsets.UTF_8);
			assertEquals("200 success!!!", Http.post(GameServer.JSON_PORT, "kickPlayer", kick));
			assertEquals(1, S2C_Protocol.NotifyRelogin.parseFrom(next(p, S2C_CommandEnum.S2C_NOTIFY_RELOGIN)).getCaseCode());
			// no longer in the game
			assertEquals("200 error!!!", Http.post(GameServer.JSON_PORT, "kickPlayer", kick));
		}
	}

	@Test
	void formValuesAreUrlDecodedWithTheServersEncoding() throws Exception {
		try (Player p = Player.enter()) {
			String text = "今晚 22:00 维护 & 补偿=100元宝";
			assertTrue(gm("PostBulletin", "gateway_id=1&game_id=1&times=1&interval=60&content=" + URLEncoder.encode(text, StandardCharsets.UTF_8))
					.contains("<result>1</result>"));
			String notice;
			do {
				notice = S2C_Protocol.GameOperationNotice.parseFrom(next(p, S2C_CommandEnum.S2C_OPERATION_NOTICE)).getContent();
			} while (!notice.contains("22:00"));
			assertEquals(text, notice);
		}
	}

	@Test
	void commandsAreRoutedByPath() throws Exception {
		try (Player p = Player.enter()) {
			String level = "<result>1</result><level_info><level>1</level></level_info>";
			// GM paths: the first letter's case does not matter
			assertTrue(gm("UserLevelInfo", "role_id=" + p.roleId).contains(level));
			assertTrue(gm("userLevelInfo", "role_id=" + p.roleId).contains(level));
			assertEquals("", gm("NoSuchCommand", "role_id=" + p.roleId));
			assertEquals("<Response><result>-5</result></Response>", gm("hello", ""), "a JSON command is no GM command");
			// JSON paths are the command's exact name
			assertEquals("200 success!", Http.post(GameServer.JSON_PORT, "saveAllData", "dataContent={}"));
			assertEquals("404 no command error!!!", Http.post(GameServer.JSON_PORT, "SaveAllData", "dataContent={}"));
			assertEquals("404 no command error!!!", Http.post(GameServer.JSON_PORT, "noSuchCommand", "dataContent={}"));
		}
	}

	@Test
	void unknownRolesAndBadParametersAreRefused() throws Exception {
		try (Player p = Player.enter()) {
			String fail = "<Response><result>-1</result></Response>", error = "<Response><result>-5</result></Response>";
			assertEquals(fail, gm("UserLevelInfo", "role_id=" + NO_ROLE));
			assertEquals(fail, gm("UserItemOnBody", "role_id=" + NO_ROLE));
			assertEquals(fail, gm("KickRole", "role_id=" + NO_ROLE));
			assertEquals(error, gm("ChangeMoney", "gateway_id=1&role_id=" + NO_ROLE + "&change_num=5&game_id=1"));
			assertEquals(error, gm("SendMail", "body=b&title=t&gateway_id=1&role_id=" + NO_ROLE + "&game_id=1&sender_name=s&type=0&item_info="));
			assertEquals("200 error!!!", Http.post(GameServer.JSON_PORT, "kickPlayer", "dataContent={\"roleId\":" + NO_ROLE + "}"));
			// none of these made the role: there is still nothing to recover
			assertEquals(fail, gm("RecoverRole", "role_id=" + NO_ROLE));

			// parameters the commands read are required
			assertEquals(error, gm("ChangeMoney", "gateway_id=1&role_id=" + p.roleId + "&change_num=5"));
			assertEquals(error, gm("UserLevelInfo", "role_id=r" + p.roleId));
			assertEquals("<Response><result>-1</result><count>0</count></Response>", gm("ViewLoginLogoutLog", "user_id=" + p.userId));
			// the refused compensation never reached the role: the next one is the only reward
			gm("ChangeMoney", "gateway_id=1&role_id=" + p.roleId + "&change_num=6&game_id=1");
			S2C_Protocol.AllRewardInfo inbox = S2C_Protocol.AllRewardInfo.parseFrom(next(p, S2C_CommandEnum.S2C_ALL_REWARD_INFO));
			assertEquals(1, inbox.getAllRewardInfoCount());
			assertEquals(6, inbox.getAllRewardInfo(0).getRewardGoods(0).getCount());
		}
	}

	/** A GM command's answer without the XML's line breaks and indentation. */
	private static String gm(String path, String form) throws Exception {
		String reply = Http.post(GameServer.GM_PORT, path, form);
		assertTrue(reply.startsWith("200 "), reply);
		return reply.substring(4).replaceAll("\\s*\n\\s*", "");
	}

	/** Asks a log query until its answer holds the text (the log thread writes the flushed rows). */
	private static boolean untilContains(String path, String form, String text) throws Exception {
		for (int i = 0; i < 50; i++) {
			// rows buffered since the last call (a logout comes a moment after the socket closes) are written too
			LogUtil.periodSaveLog();
			if (gm(path, form).contains(text)) {
				return true;
			}
			Thread.sleep(200);
		}
		System.out.println(gm(path, form));
		return false;
	}

	/** The next frame of this kind the server pushes to the player. */
	private static byte[] next(Player p, S2C_CommandEnum kind) throws Exception {
		Frame f;
		do {
			f = p.client.read();
		} while (f.id != kind.getId());
		return f.body;
	}

	private static int diamonds(Player p) throws Exception {
		List<Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null);
		return S2C_Protocol.FinanceInfo.parseFrom(Player.find(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE)).getCoin();
	}
}
