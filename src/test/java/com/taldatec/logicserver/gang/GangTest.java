/*
 * Runs end-to-end tests of the gang feature against one game server started for the whole class,
 * with roles connected as socket clients. The tests cover applying and joining, duties, kicks and
 * leaving, leadership changes, dismissal, the message board, building, the shop, treasure
 * chapters, and save and load. Each request returns the list of frames received. `last` picks the
 * newest frame of one reply id, and `result` reads it as a result code, where the tests expect 1
 * on success and an ErrorCodeDefData code otherwise. Time-gated rules are reached by editing
 * server memory directly through GangManager and the player context instead of waiting.
 */
package com.taldatec.logicserver.gang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.protobuf.MessageLite;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gang.GangDataProvider;
import com.taldatec.dao.sql.logic.gangmember.GangMemberBean;
import com.taldatec.dao.sql.logic.gangmember.GangMemberDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.GangStateType;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** Gangs, driven by clients on the socket; gang ids, dismiss and transfers go through the erating stand-in. */
class GangTest {

	/**
	 * GANGS numbers the gang names. Because it is static and every test runs on the same server,
	 * no two gangs created by this class share a name.
	 */
	private static final AtomicInteger NAMES = new AtomicInteger(), GANGS = new AtomicInteger();
	/**
	 * These are the duty codes as returned by LeagueMemberInfo.getDuty and
	 * RoleLeagueInfo.getLeagueDuty. The members() maps are compared against them.
	 */
	private static final int LEADER = 1, ASSISTANT = 2, COMMON = 3;

	/**
	 * The server starts once, so every test shares its state; each test therefore uses its own GM
	 * user names and fresh gang names.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void aGangFillsThroughRequestsRefusalsJoinSettingsAndListsShowIt() throws Exception {
		// Try-with-resources closes each player, disconnecting it when the test ends or fails.
		try (Player l = gmPlayer("gm_gang1"); Player a = gmPlayer("gm_gang2"); Player c = gmPlayer("gm_gang3")) {
			long moneyBefore = money(l);
			String name = gangName();
			long gangId = createGang(l, name);
			// Creation costs 50 money; for example, a balance of 1000 must read 950 afterwards.
			assertEquals(moneyBefore - 50, money(l));
			// the platform refuses a taken name
			assertEquals(ErrorCodeDefData.GANG_HAS_EXIST, Player.errorCode(c.request(C2S_CommandEnum.C2S_CREATE_GANG,
					C2S_Protocol.CreateLeague.newBuilder().setFlag(1).setName(name).build())));

			// An id 100000 above the new gang's id is expected to get the same code that the last
			// test sees for a dismissed gang.
			assertEquals(ErrorCodeDefData.GANG_REQUEST_JOIN_GANG_JIESAN, result(a.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId + 100000)),
					S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			// The first application succeeds; a second one to the same gang is refused while the
			// first is still pending.
			assertEquals(1, result(a.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId)), S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			assertEquals(ErrorCodeDefData.GANG_REQUEST_ALREADY_SEND, result(a.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId)),
					S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			// The pending application shows from both sides: as a gang id in the applicant's list
			// and as a role id in the leader's list.
			assertEquals(List.of(gangId), applications(a));
			assertEquals(List.of(a.roleId), applicants(l));
			// Withdrawing the application empties both lists, checked on the next two lines.
			assertEquals(1, result(a.request(C2S_CommandEnum.C2S_REMOVE_REQUEST_JOIN_GANG, lv(gangId)), S2C_CommandEnum.S2C_REMOVE_REQUEST_JOIN_GANG_RESULT));
			assertEquals(List.of(), applications(a));
			assertEquals(List.of(), applicants(l));

			// The reply is not checked; the refusal below needs an application pending again.
			a.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId));
			// Refusing removes the application from the applicant's own list too.
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_REFUSE_REQUEST_JOIN_GANG, lv(a.roleId)), S2C_CommandEnum.S2C_REFUSE_JOIN_GANG_RESULT));
			assertEquals(List.of(), applications(a));
			a.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId));
			// After the leader allows it, the applicant's name plate reports this gang.
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG, lv(a.roleId)), S2C_CommandEnum.S2C_ALLOW_JOIN_GANG_RESULT));
			assertEquals(gangId, roleGang(a).getLeagueID());

			c.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId));
			// Refusing all clears c's pending application and leaves the leader with no
			// applicants.
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_REFUSE_ALL_REQUEST, null), S2C_CommandEnum.S2C_REFUSE_ALL_JOIN_GANG_RESULT));
			assertEquals(List.of(), applications(c));
			assertEquals(List.of(), applicants(l));

			// accept everyone, then one-key join lands in this gang
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_GANG_JOIN_SET, ints(1)), S2C_CommandEnum.S2C_GANG_JOIN_SET_RESULT));
			// Reading the join setting back returns the single value just written.
			assertEquals(List.of(1), S2C_Protocol.IntRepeatedValue.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_JOIN_SET, null),
					S2C_CommandEnum.S2C_GANG_JOIN_SET_INFO)).getIntRepeatedValueList());
			// With setting 1 in place, joining any gang puts c into this gang.
			assertEquals(1, result(c.request(C2S_CommandEnum.C2S_JOIN_ANY_GANG, null), S2C_CommandEnum.S2C_JOIN_ANY_GANG_RESULT));
			assertEquals(gangId, roleGang(c).getLeagueID());
			// The setting is moved off 1 before the remaining checks; the reply is not checked.
			l.request(C2S_CommandEnum.C2S_GANG_JOIN_SET, ints(3));

			// The info is asked for by member c, not by the leader; it counts three members: l, a
			// and c.
			S2C_Protocol.LeagueInfo mine = S2C_Protocol.LeagueInfo.parseFrom(last(c.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null), S2C_CommandEnum.S2C_MY_GANG_INFO));
			assertEquals(name, mine.getName());
			assertEquals(3, mine.getCurMember());
			assertEquals(l.roleId, mine.getOnwerInfo().getRoleInfo().getPlayerId());
			// A page of every gang on the server is searched with anyMatch, because the other
			// tests' gangs are listed too.
			S2C_Protocol.AllLeagueInfo all = S2C_Protocol.AllLeagueInfo.parseFrom(last(a.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_INFO, iv(1)), S2C_CommandEnum.S2C_ALL_GANG_INFO));
			assertTrue(all.getAllLeagueInfoList().stream().anyMatch(g -> g.getLeagueId() == gangId && g.getCurMember() == 3));
			// The name search must return exactly this gang; the unique names from gangName make
			// that hold.
			S2C_Protocol.AllLeagueInfo found = S2C_Protocol.AllLeagueInfo.parseFrom(last(a.request(C2S_CommandEnum.C2S_REQUEST_TARGET_GANG_INFO,
					C2S_Protocol.StringValue.newBuilder().setStringValue(name).build()), S2C_CommandEnum.S2C_TARGET_GANG_INFO));
			assertEquals(List.of(gangId), found.getAllLeagueInfoList().stream().map(S2C_Protocol.LeagueInfo::getLeagueId).collect(Collectors.toList()));
			assertEquals(Map.of(l.roleId, LEADER, a.roleId, COMMON, c.roleId, COMMON), members(l));
			// The log reply reuses the mail message type. Filtering on refId 1 keeps entries of
			// other kinds out of the count of two.
			S2C_Protocol.AllMailInfo logs = S2C_Protocol.AllMailInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_LOG_INFO, null),
					S2C_CommandEnum.S2C_ROLE_REQUEST_ALL_GANG_LOG_INFO_RETURN));
			assertEquals(2, logs.getAllMailInfoList().stream().filter(m -> m.getRefId() == 1).count());
		}
	}

	@Test
	void ranksChangeMembersLeaveTheLeadPassesOnAndTheGangIsDismissed() throws Exception {
		// Four roles give one leader, two assistants, and a common member left over for the cap
		// check.
		try (Player l = gmPlayer("gm_gang4"); Player a = gmPlayer("gm_gang5"); Player b = gmPlayer("gm_gang6");
				Player c = gmPlayer("gm_gang7")) {
			long gangId = createGang(l, gangName());
			// With setting 1, each application below returns 1 and makes the role a member at
			// once, as the members() check after the promotions shows.
			l.request(C2S_CommandEnum.C2S_GANG_JOIN_SET, ints(1));
			for (Player p : List.of(a, b, c)) {
				assertEquals(1, result(p.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId)), S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			}
			// Setting 3 is applied once all three have joined; the reply is not checked.
			l.request(C2S_CommandEnum.C2S_GANG_JOIN_SET, ints(3));

			// two assistants at most
			assertEquals(1, form(l, 0, a.roleId));
			// b is the second assistant; the next promotion hits the cap and c stays common.
			assertEquals(1, form(l, 0, b.roleId));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL, form(l, 0, c.roleId));
			assertEquals(Map.of(l.roleId, LEADER, a.roleId, ASSISTANT, b.roleId, ASSISTANT, c.roleId, COMMON), members(l));
			// Action 1 demotes a back to common, so a can later receive the lead as a common
			// member.
			assertEquals(1, form(l, 1, a.roleId));
			assertEquals(COMMON, (int) members(l).get(a.roleId));

			// kick and quit need the member to have joined before today's reset
			joinedYesterday(gangId, b, c);
			// Action 3 kicks c, and the kicked role then meets a cooldown even on the join-any
			// path.
			assertEquals(1, form(l, 3, c.roleId));
			assertEquals(-1, roleGang(c).getLeagueID());
			assertEquals(ErrorCodeDefData.GANG_REQUEST_CD, result(c.request(C2S_CommandEnum.C2S_JOIN_ANY_GANG, null), S2C_CommandEnum.S2C_JOIN_ANY_GANG_RESULT));
			// Action 4 is leaving, with the role's own id as target.
			assertEquals(1, form(b, 4, b.roleId));
			assertEquals(-1, roleGang(b).getLeagueID());
			assertEquals(Map.of(l.roleId, LEADER, a.roleId, COMMON), members(l));

			// transfer completes on the platform's answer
			assertEquals(1, form(l, 2, a.roleId));
			// The transfer swaps the duties: the old leader becomes common.
			assertEquals(Map.of(l.roleId, COMMON, a.roleId, LEADER), members(l));

			// the leader goes offline: taking over needs seven days of absence and costs 50 money
			a.close();
			// Closing the client does not mark the role offline at once, so the test polls before
			// checking the takeover.
			waitOffline(a.roleId);
			// Action 6 is the takeover, refused while the leader has been away for less than seven
			// days.
			assertEquals(ErrorCodeDefData.GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY, form(l, 6, a.roleId));
			// The offline time of the role held in server memory is moved back 8 days, that is 8 ×
			// 86,400,000 = 691,200,000 ms, past the seven-day limit.
			ApplicationContext.playerContext.searchPlayer(a.roleId).offLineTime = System.currentTimeMillis() - 8 * 86400000L;
			long money = money(l);
			assertEquals(1, form(l, 6, a.roleId));
			assertEquals(Map.of(l.roleId, LEADER, a.roleId, COMMON), members(l));
			// The takeover costs the new leader 50 money.
			assertEquals(money - 50, money(l));

			// dismiss completes on the platform's answer
			assertEquals(1, form(l, 5, l.roleId));
			// Action 5 dismisses the gang, and the leader's name plate then shows no gang.
			assertEquals(-1, roleGang(l).getLeagueID());
			// Player.errorCode reads the error reply sent instead of the member list.
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, Player.errorCode(l.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_MEMBER_INFO, null)));
			// The dismissed gang's id now answers applications with the dismissed code.
			assertEquals(ErrorCodeDefData.GANG_REQUEST_JOIN_GANG_JIESAN, result(l.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId)),
					S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
		}
	}

	@Test
	void aMemberKickedWhileNotInTheServersMemoryGetsTheCooldownAndTheMail() throws Exception {
		try (Player l = gmPlayer("gm_gang16"); Player b = gmPlayer("gm_gang17")) {
			long gangId = gangWith(l, b);
			// Kicks need a join before today's reset, so b's join time is moved back first.
			joinedYesterday(gangId, b);
			// Per the test's name, b is then not in the server's memory when the kick runs.
			b.dropFromServer();
			// The kick still succeeds, and only the leader remains.
			assertEquals(1, form(l, 3, b.roleId));
			assertEquals(Map.of(l.roleId, LEADER), members(l));
			// enterAgain logs the same role in anew; its own try block closes it.
			try (Player again = b.enterAgain()) {
				assertEquals(-1, roleGang(again).getLeagueID());
				// The mails are read only after b comes back in, so the mail with refId 9 must
				// have been kept while b was away.
				assertTrue(S2C_Protocol.AllMailInfo.parseFrom(last(again.request(C2S_CommandEnum.C2S_REQUEST_ALL_MAIL_INFO, null), S2C_CommandEnum.S2C_ALL_MAIL_INFO))
						.getAllMailInfoList().stream().anyMatch(m -> m.getRefId() == 9));
				// The kick cooldown applies after re-entry as well.
				assertEquals(ErrorCodeDefData.GANG_REQUEST_CD, result(again.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId)),
						S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			}
		}
	}

	@Test
	void membersLeaveMessagesAndTheLeaderPinsOne() throws Exception {
		try (Player l = gmPlayer("gm_gang8"); Player a = gmPlayer("gm_gang9")) {
			long gangId = gangWith(l, a);

			// The reply id is spelled LEVEL_MESSAGE but answers leaving a message.
			assertEquals(1, result(a.request(C2S_CommandEnum.C2S_LEAVE_GANG_MESSAGE, sv("first from a")), S2C_CommandEnum.S2C_LEVEL_MESSAGE_RESULT));
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_LEAVE_GANG_MESSAGE, sv("then the leader")), S2C_CommandEnum.S2C_LEVEL_MESSAGE_RESULT));
			// The board lists the newest message first.
			List<S2C_Protocol.GangMessageInfo> board = board(a);
			assertEquals(List.of("then the leader", "first from a"), texts(board));

			// Index 1 is the older message, a's.
			S2C_Protocol.GangMessageInfo first = board.get(1);
			// A message is addressed by two longs in this order: the author's role id, then its
			// send time.
			List<TestClient.Frame> pin = l.request(C2S_CommandEnum.C2S_TOP_GANG_MESSAGE,
					C2S_Protocol.LongRepeatedValue.newBuilder().addLongRepeatedValue(first.getRoleId()).addLongRepeatedValue(first.getSendTime()).build());
			assertEquals(1, result(pin, S2C_CommandEnum.S2C_TOP_MESSAGE_RESULT));
			board = board(a);
			// The pinned message moves to the top ahead of the newer one and carries isTop.
			assertEquals(List.of("first from a", "then the leader"), texts(board));
			assertTrue(board.get(0).getIsTop());

			// a common member may not pin, too long a message is refused, nobody may leave on the day of joining
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, result(a.request(C2S_CommandEnum.C2S_TOP_GANG_MESSAGE,
					C2S_Protocol.LongRepeatedValue.newBuilder().addLongRepeatedValue(l.roleId).addLongRepeatedValue(board.get(1).getSendTime()).build()),
					S2C_CommandEnum.S2C_TOP_MESSAGE_RESULT));
			// Thirty-one characters is over the length limit; the refusal uses the generic gang
			// error.
			assertEquals(ErrorCodeDefData.GANG_ERROR, result(a.request(C2S_CommandEnum.C2S_LEAVE_GANG_MESSAGE, sv("x".repeat(31))),
					S2C_CommandEnum.S2C_LEVEL_MESSAGE_RESULT));
			// The leave check refuses a member on the day of joining, and refuses the leader for
			// lack of authority.
			assertEquals(ErrorCodeDefData.GANG_MY_JOIN_LESS_THAN_ONE_DAY, result(a.request(C2S_CommandEnum.C2S_CHECK_LEAVE_GANG_MESSAGE, null),
					S2C_CommandEnum.S2C_CHECK_LEAVE_GANG_RESULT));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, result(l.request(C2S_CommandEnum.C2S_CHECK_LEAVE_GANG_MESSAGE, null),
					S2C_CommandEnum.S2C_CHECK_LEAVE_GANG_RESULT));
			// None of the refused requests changed the board; it still holds its two messages.
			assertEquals(2, board(l).size());
			// Once a's join is moved back, the same check passes.
			joinedYesterday(gangId, a);
			assertEquals(1, result(a.request(C2S_CommandEnum.C2S_CHECK_LEAVE_GANG_MESSAGE, null), S2C_CommandEnum.S2C_CHECK_LEAVE_GANG_RESULT));
		}
	}

	@Test
	void buildingRaisesTheGangAndPaysHonorThatBuysShopGoods() throws Exception {
		try (Player l = gmPlayer("gm_gang10"); Player a = gmPlayer("gm_gang15")) {
			long gangId = gangWith(l, a);
			// The baselines are read before building so the changes can be measured.
			long money = money(l);
			int honor = finance(l).getHonor();
			List<TestClient.Frame> build = l.request(C2S_CommandEnum.C2S_GANG_BUILD, iv(3));
			// The build reply carries its own result code rather than S2CResultCode; the same
			// frames also bring the updated gang info.
			assertEquals(1, S2C_Protocol.LeagueBuildResult.parseFrom(last(build, S2C_CommandEnum.S2C_GANG_BUILD_RESULT)).getResultCode());
			S2C_Protocol.LeagueInfo gang = S2C_Protocol.LeagueInfo.parseFrom(last(build, S2C_CommandEnum.S2C_MY_GANG_INFO));
			// One build of type 3 on a new gang gives 200 exp, progress 10 and one recorded build.
			assertEquals(200, gang.getExp());
			assertEquals(10, gang.getProgress());
			assertEquals(1, gang.getBuildedCount());
			// Type 3 costs the builder 200 money.
			assertEquals(money - 200, money(l));
			int gained = finance(l).getHonor() - honor;
			// Either honor amount is accepted: 200 or 300.
			assertTrue(gained == 200 || gained == 300, "honor +" + gained);
			// The baseline moves past the build's honor, so the shop payment can be measured from
			// it.
			honor += gained;
			// A second build by the same member is refused even with another type.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILDED_MAX_TIME, S2C_Protocol.LeagueBuildResult.parseFrom(
					last(l.request(C2S_CommandEnum.C2S_GANG_BUILD, iv(1)), S2C_CommandEnum.S2C_GANG_BUILD_RESULT)).getResultCode());

			// the first progress chest (10) is open to every member, the second (20) is not
			assertEquals(1, result(a.request(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD, iv(1)), S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT));
			// The chest pays l 1000 coin, read through coin(), which uses the finance message's
			// money field.
			long coin = coin(l);
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD, iv(1)), S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT));
			assertEquals(coin + 1000, coin(l));
			// Claiming the same chest twice is refused.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_RECEIVE_ALREADY, result(l.request(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD, iv(1)),
					S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT));
			// Progress 10 has not reached the second chest, so it cannot be claimed.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE, result(l.request(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD, iv(2)),
					S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT));

			// goods cost 50 or 100 honor, once per member and slot
			S2C_Protocol.MagicShopInfo shop = S2C_Protocol.MagicShopInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_SHOP_INFO,
					C2S_Protocol.ShopRefresh.newBuilder().setTag(102).build()), S2C_CommandEnum.S2C_GANG_SHOP_INFO));
			// Shop tag 102 offers six goods.
			assertEquals(6, shop.getItemsCount());
			// Slot 0 is bought by passing the index as refId.
			S2C_Protocol.MagicShopBuyReturn bought = buy(l, 0);
			assertEquals(1, bought.getResultCode());
			assertEquals(1, bought.getGoodsInfo().getDailyBuyCount());
			// Each purchase lowers the slot's surplus by one.
			assertEquals(shop.getItems(0).getSurplusCount() - 1, bought.getGoodsInfo().getSurplusCount());
			int paid = honor - finance(l).getHonor();
			// The price is known only to be 50 or 100, so either is accepted.
			assertTrue(paid == 50 || paid == 100, "paid " + paid);
			// The same slot cannot be bought a second time by the same member.
			assertEquals(ErrorCodeDefData.SHOP_BUY_ONCE_ONLY, buy(l, 0).getResultCode());
			// a member without honor cannot pay
			assertEquals(ErrorCodeDefData.HONOR_LESS, buy(a, 1).getResultCode());
			// Member a still holds 0 honor after the refused purchase.
			assertEquals(0, finance(a).getHonor());
		}
	}

	@Test
	void membersBeatTheTreasureChaptersAndTakeChapterAndStageRewards() throws Exception {
		// The leader fights alone in a one-member gang.
		try (Player l = gmPlayer("gm_gang11")) {
			createGang(l, gangName());
			S2C_Protocol.GangChapterInfo info = chapterInfo(l);
			assertEquals(1, info.getCurChapterID());
			assertEquals(0, info.getProgress());
			// A fresh gang starts at chapter 1 with progress 0 and at least three free attempts.
			assertTrue(info.getGangChapterLeftTimeInfo().getLeftTimes() >= 3);
			S2C_Protocol.AllGangLevelInfo levels = S2C_Protocol.AllGangLevelInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_CHAPTER_INFO, iv(1)),
					S2C_CommandEnum.S2C_ALL_GANG_CHAPTER_INFO));
			// Both levels start at 10000. beat() counts a boss as dead at progress 0, so the value
			// counts down.
			assertEquals(List.of(10000, 10000), levels.getAllGangLevelInfoList().stream().map(S2C_Protocol.GangLevelInfo::getProgress).collect(Collectors.toList()));
			assertTrue(S2C_Protocol.IntValue.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_RESET_TIMER, null),
					S2C_CommandEnum.S2C_GANG_CHAPTER_RESET_TIMER)).getIntValue() > 0);
			// Reset setting 2 is accepted and read back; setting 3 is refused in another test.
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_RESET_SETTING, iv(2)), S2C_CommandEnum.S2C_GANG_CHAPTER_RESET_SETTING_RESULT));
			assertEquals(2, chapterInfo(l).getResetSetting());

			// An unknown level id gets the generic gang error.
			assertEquals(ErrorCodeDefData.GANG_ERROR, S2C_Protocol.ArenaBegainReturn.parseFrom(last(l.request(C2S_CommandEnum.C2S_GANG_CHAPTER_BEGAIN,
					C2S_Protocol.ChapterBegain.newBuilder().setLevelId(99).build()), S2C_CommandEnum.S2C_GANG_CHAPTER_BEGAIN_RETURN)).getResultCode());
			// Beating chapter 1 must raise honor above this baseline.
			int honor = finance(l).getHonor();
			beat(l, 1);
			assertTrue(finance(l).getHonor() > honor);
			// The fights used free attempts, so fewer remain than at the start.
			assertTrue(S2C_Protocol.GangChapterLeftTimeInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_FREE_BATTLE_INFO, null),
					S2C_CommandEnum.S2C_GANG_CHAPTER_FREE_BATTLE_INFO)).getLeftTimes() < info.getGangChapterLeftTimeInfo().getLeftTimes());
			S2C_Protocol.GangLevelBattleHistory history = S2C_Protocol.GangLevelBattleHistory.parseFrom(last(l.request(
					C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_BATTLE_HISTORY, iv(1)), S2C_CommandEnum.S2C_GANG_CHAPTER_BATTLE_HISTORY));
			// Chapter 1's battle history records l as the killer, with damage above zero.
			assertTrue(history.getBattleHistoryList().stream().anyMatch(h -> h.getRoleId() == l.roleId && h.getIsKiller() && h.getDamage() > 0));

			// a chest of the beaten chapter, once per member
			assertEquals(0, S2C_Protocol.GangLevelGotInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_REWARD_RECEIVE_INFO, iv(1)),
					S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_INFO)).getGotInfosCount());
			// The two ints are the chapter (1) and the chest index (2).
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_GANG_CHAPTER_REWARD_RECEIVE, ints(1, 2)), S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_RESULT));
			S2C_Protocol.GangLevelGotInfo got = S2C_Protocol.GangLevelGotInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_REWARD_RECEIVE_INFO, iv(1)),
					S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_INFO));
			// Only chest index 2 shows as taken in chapter 1.
			assertEquals(List.of(2), got.getGotInfosList().stream().map(S2C_Protocol.GotInfo::getIndex).collect(Collectors.toList()));
			assertEquals(1, S2C_Protocol.GangLevelAllMyGotInfo.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_CHAPTER_REWARD_RECEIVE_INFO, iv(1)),
					S2C_CommandEnum.S2C_GANG_CHAPTER_ALL_MY_REWARD_RECEIVE_INFO)).getAllMyGotInfosCount());
			// A different chest index in the same chapter is still refused, so each member takes
			// one chest per chapter.
			assertEquals(ErrorCodeDefData.GANG_CHAPTER_ALREADY_RECEIVED_REWARD, result(l.request(C2S_CommandEnum.C2S_GANG_CHAPTER_REWARD_RECEIVE, ints(1, 3)),
					S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_RESULT));
			// Chapter 2's boss is still alive, so its chests cannot be opened.
			assertEquals(ErrorCodeDefData.GANG_CHAPTER_NOT_DEAD_REWARD_CANNOT_RECEIVE, result(l.request(C2S_CommandEnum.C2S_GANG_CHAPTER_REWARD_RECEIVE, ints(2, 0)),
					S2C_CommandEnum.S2C_GANG_CHAPTER_REWARD_RECEIVE_RESULT));

			// the stage's reward waits for its last chapter
			assertEquals(ErrorCodeDefData.GANG_STAGE_NOT_FINISH, result(l.request(C2S_CommandEnum.C2S_RECEIVE_GANG_STAGE_REWARD, iv(1)),
					S2C_CommandEnum.S2C_RECEIVE_GANG_STAGE_REWARD_RESULT));
			// Beating chapter 2 finishes stage 1; the current chapter then reads 2.
			beat(l, 2);
			assertEquals(2, chapterInfo(l).getCurChapterID());
			long money = money(l);
			assertEquals(1, result(l.request(C2S_CommandEnum.C2S_RECEIVE_GANG_STAGE_REWARD, iv(1)), S2C_CommandEnum.S2C_RECEIVE_GANG_STAGE_REWARD_RESULT));
			// The stage reward pays 100 money.
			assertEquals(money + 100, money(l));
			// The reward info lists stage 1 as received.
			assertEquals(List.of(1), S2C_Protocol.WakeUpMarkEquipList.parseFrom(last(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_STAGE_REWARD_INFO, null),
					S2C_CommandEnum.S2C_GANG_STAGE_REWARD_INFO)).getMarkEquipRefIdListList());
			assertEquals(ErrorCodeDefData.GANG_STAGE_REWARD_RECEIVE_ALREADY, result(l.request(C2S_CommandEnum.C2S_RECEIVE_GANG_STAGE_REWARD, iv(1)),
					S2C_CommandEnum.S2C_RECEIVE_GANG_STAGE_REWARD_RESULT));
		}
	}

	@Test
	void creatingAndRankingRefuseClosedModulesBadNamesAndMissingRights() throws Exception {
		// Player.enter skips the GM level raise, so the module stays closed for low.
		try (Player low = Player.enter(); Player l = gmPlayer("gm_gang12")) {
			assertEquals(ErrorCodeDefData.GANG_NOT_OPEN, createResult(low, gangName()));
			// Seven characters is one over the six allowed.
			assertEquals(ErrorCodeDefData.GANG_CREATE_NAME_MAXSIZE, createResult(l, "abcdefg"));
			// A name of only spaces is refused.
			assertEquals(ErrorCodeDefData.GANG_CREATE_SET_GANG_NAME, createResult(l, "   "));
			long gangId = createGang(l, gangName());
			// A role already in a gang cannot create another.
			assertEquals(ErrorCodeDefData.GANG_CREATE_WITHOUT_JOIN_GANG, createResult(l, gangName()));
			// A role without the module open cannot apply either.
			assertEquals(ErrorCodeDefData.GANG_NOT_OPEN, result(low.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId)), S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			// Allowing a role that never applied gets this code.
			assertEquals(ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG, result(l.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG, lv(low.roleId)),
					S2C_CommandEnum.S2C_ALLOW_JOIN_GANG_RESULT));
			// A leader cannot promote himself.
			assertEquals(ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF, form(l, 0, l.roleId));
			// A leader cannot leave.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, form(l, 4, l.roleId));
			// Kicking a role outside the gang gets this code.
			assertEquals(ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG, form(l, 3, low.roleId));
			// A role in no gang gets GANG_YOU_NOT_JOIN for any action.
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, form(low, 4, low.roleId));
			// Reset setting 3 is refused.
			assertEquals(ErrorCodeDefData.GANG_ERROR, result(l.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_RESET_SETTING, iv(3)),
					S2C_CommandEnum.S2C_GANG_CHAPTER_RESET_SETTING_RESULT));
		}
	}

	@Test
	void aGangAndItsMembersAreSavedAndLoadedAsAtARestart() throws Exception {
		// The id is declared outside the try block so the checks can use it after both players
		// disconnect.
		long gangId;
		try (Player l = gmPlayer("gm_gang13"); Player a = gmPlayer("gm_gang14")) {
			gangId = gangWith(l, a);
			// The assistant, the two-value join setting, the message and the build give the saved
			// data something to carry.
			form(l, 0, a.roleId);
			l.request(C2S_CommandEnum.C2S_GANG_JOIN_SET, ints(2, 900000));
			l.request(C2S_CommandEnum.C2S_LEAVE_GANG_MESSAGE, sv("we stay"));
			l.request(C2S_CommandEnum.C2S_GANG_BUILD, iv(2));
		}
		// what the shutdown saves, the start-up loads (GangManager.initialize)
		SpringContextHolder.getBean("gangModular", GangModular.class).save();
		// The live gang from the manager is the reference for comparing the loaded copy.
		Gang live = GangManager.getInstance().getGangById(gangId);
		// Only gangs in the NORMAL state are read back from storage.
		GangBean bean = GangDataProvider.getInstance().getGangBeanList(GangStateType.NORMAL).stream()
				.filter(g -> g.getGangId() == gangId).findFirst().orElse(null);
		assertNotNull(bean, "gang not saved");
		// The loaded copy is rebuilt from the beans in the same way as at start-up, members added
		// one at a time.
		Gang loaded = new Gang(bean);
		for (GangMemberBean m : GangMemberDataProvider.getInstance().getGangMemberBeanList(bean.getGangId())) {
			loaded.initGangMember(new GangMember(m));
		}
		assertEquals(live.getBean().getName(), loaded.getBean().getName());
		// After one build of type 2, the stored bankroll is 50.
		assertEquals(50, loaded.getBean().getBankroll());
		// The two join-setting values are stored as one string joined by an underscore.
		assertEquals("2_900000", loaded.getJoinSet().getJoinSetInfo());
		assertEquals(live.getGangleader().getRoleId(), loaded.getGangleader().getRoleId());
		assertEquals(live.getGangMemberData().keySet(), loaded.getGangMemberData().keySet());
		assertEquals(1, loaded.getAssistantPlayerIdMap().size());
		// The single assistant is kept with its duty.
		assertEquals(GangDutyType.GANG_DUTY_ASSISTANT, loaded.getGangMember(loaded.getAssistantPlayerIdMap().keySet().iterator().next()).getDuty());
		assertEquals(1, loaded.getAllMessageList().size());
		assertEquals(live.getAllLogList().size(), loaded.getAllLogList().size());
		assertFalse(loaded.getAllLogList().isEmpty());
	}

	// ---- helpers ----

	/** A new role of a GM user (run/gm/gm_userName.txt): the gang module opens at level 5, the GM console raises the level. */
	private static Player gmPlayer(String user) throws Exception {
		// Level 30 is well above the module's opening level, so each GM role can use every gang
		// request.
		Player p = Player.enterAsGm(user);
		p.gm("changeLevel 30");
		return p;
	}

	/** A new gang of the leader that the member joins through an application the leader allows. */
	private static long gangWith(Player leader, Player member) throws Exception {
		// Neither reply is checked; the allow step completes the membership.
		long gangId = createGang(leader, gangName());
		member.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, lv(gangId));
		leader.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG, lv(member.roleId));
		return gangId;
	}

	/** Names are unique on the platform and at most 6 characters long. */
	private static String gangName() {
		// With three letters and a counter, names stay within six characters up to GgT999; GgT1000
		// would be seven and hit the max-size error.
		return "GgT" + GANGS.incrementAndGet();
	}

	private static int createResult(Player p, String name) throws Exception {
		// Flag 1 is sent on every create request.
		return result(p.request(C2S_CommandEnum.C2S_CREATE_GANG, C2S_Protocol.CreateLeague.newBuilder().setFlag(1).setName(name).build()),
				S2C_CommandEnum.S2C_CREATE_GANG_RESULT);
	}

	private static long createGang(Player p, String name) throws Exception {
		// Besides a result of 1, creation must leave the creator as leader of a gang with the
		// given name.
		assertEquals(1, createResult(p, name));
		S2C_Protocol.RoleLeagueInfo gang = roleGang(p);
		assertEquals(LEADER, gang.getLeagueDuty());
		assertEquals(name, gang.getLeagueName());
		return gang.getLeagueID();
	}

	/** The role's gang summary on its name plate (leagueID -1 when it has none). */
	private static S2C_Protocol.RoleLeagueInfo roleGang(Player p) throws Exception {
		// The role asks for its own player info; the gang summary is part of the sociality reply.
		List<TestClient.Frame> frames = p.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO, C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(p.roleId).build());
		return S2C_Protocol.SocialityRole.parseFrom(last(frames, S2C_CommandEnum.S2C_SOCIALITY_ROLE)).getRoleLeagueInfo();
	}

	/**
	 * As the tests use them, the actions are 0 promote, 1 demote, 2 transfer, 3 kick, 4 leave, 5
	 * dismiss and 6 take over.
	 */
	private static int form(Player p, int action, long target) throws Exception {
		return result(p.request(C2S_CommandEnum.C2S_CHANGE_GANG_FORM,
				C2S_Protocol.ChangeLeagueForm.newBuilder().setActionType(action).setTargetId(target).build()), S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT);
	}

	private static Map<Long, Integer> members(Player p) throws Exception {
		// Role ids map to duties; Collectors.toMap throws if a role id appears twice.
		return S2C_Protocol.AllLeagueMemberInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_MEMBER_INFO, null), S2C_CommandEnum.S2C_ALL_GANG_MEMBER_INFO))
				.getAllLeagueMemberInfoList().stream().collect(Collectors.toMap(m -> m.getRoleInfo().getPlayerId(), S2C_Protocol.LeagueMemberInfo::getDuty));
	}

	private static List<Long> applications(Player p) throws Exception {
		// These are the ids of the gangs this role has applied to.
		return S2C_Protocol.AllLeagueInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_ROLE_REQUEST_JOIN_GANG_INFO, null), S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN))
				.getAllLeagueInfoList().stream().map(S2C_Protocol.LeagueInfo::getLeagueId).collect(Collectors.toList());
	}

	private static List<Long> applicants(Player p) throws Exception {
		// These are the role ids applying to the asking leader's gang; the list reuses the
		// friend-list message.
		return S2C_Protocol.FriendList.parseFrom(last(p.request(C2S_CommandEnum.C2S_GANG_REQUEST_JOIN_GANG_INFO, iv(1)), S2C_CommandEnum.S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN))
				.getPlayerListList().stream().map(S2C_Protocol.SocialityRole::getPlayerId).collect(Collectors.toList());
	}

	private static List<S2C_Protocol.GangMessageInfo> board(Player p) throws Exception {
		// The board comes as a separate frame among the replies to the my-gang-info request.
		return S2C_Protocol.AllGangMessageInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null), S2C_CommandEnum.S2C_ALL_GANG_MESSAGE_INFO))
				.getAllGangMessageInfoList();
	}

	private static List<String> texts(List<S2C_Protocol.GangMessageInfo> board) {
		return board.stream().map(S2C_Protocol.GangMessageInfo::getMessageInfo).collect(Collectors.toList());
	}

	/** Money (diamonds); the finance message carries it in its coin field. */
	private static long money(Player p) throws Exception {
		return finance(p).getCoin();
	}

	/** Coin; the finance message carries it in its money field. */
	private static long coin(Player p) throws Exception {
		return finance(p).getMoney();
	}

	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		// Every balance helper reads a fresh finance update.
		return S2C_Protocol.FinanceInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	private static S2C_Protocol.MagicShopBuyReturn buy(Player p, int index) throws Exception {
		// The refId is the slot index, in the same shop tag 102 that the info request uses, and
		// one item is bought.
		return S2C_Protocol.MagicShopBuyReturn.parseFrom(last(p.request(C2S_CommandEnum.C2S_GANG_SHOP_BUY,
				C2S_Protocol.BuyShopGoods.newBuilder().setTag(102).setRefId(index).setCount(1).build()), S2C_CommandEnum.S2C_GANG_SHOP_BUY_RETURN));
	}

	private static S2C_Protocol.GangChapterInfo chapterInfo(Player p) throws Exception {
		return S2C_Protocol.GangChapterInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_GANG_CHAPTER_INFO, null), S2C_CommandEnum.S2C_GANG_CHAPTER_INFO));
	}

	/** Attacks the chapter until its boss is dead (the server replays each fight from its seed). */
	private static void beat(Player p, int chapter) throws Exception {
		// Up to three fights are tried; the battle id is 200 plus the chapter, for example 201 for
		// chapter 1.
		for (int i = 0; i < 3; i++) {
			S2C_Protocol.ArenaBegainReturn begin = S2C_Protocol.ArenaBegainReturn.parseFrom(last(p.request(C2S_CommandEnum.C2S_GANG_CHAPTER_BEGAIN,
					C2S_Protocol.ChapterBegain.newBuilder().setLevelId(chapter).setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(200 + chapter)).build()),
					S2C_CommandEnum.S2C_GANG_CHAPTER_BEGAIN_RETURN));
			assertEquals(1, begin.getResultCode());
			List<TestClient.Frame> end = p.request(C2S_CommandEnum.C2S_GANG_CHAPTER_END,
					C2S_Protocol.ChapterFinish.newBuilder().setLevelId(chapter).setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setOperation("")).build());
			assertEquals(1, S2C_Protocol.ExorcismEndReturn.parseFrom(last(end, S2C_CommandEnum.S2C_GANG_CHAPTER_END_RETURN)).getReturnCode());
			// Progress 0 means the boss is dead, so the loop stops there.
			if (S2C_Protocol.GangLevelInfo.parseFrom(last(end, S2C_CommandEnum.S2C_GANG_CHAPTER_UPDATE)).getProgress() == 0) {
				return;
			}
		}
		// This is reached only when three fights leave the boss alive.
		throw new AssertionError("chapter " + chapter + " still alive");
	}

	/** Time passes: these members joined before today's reset. */
	private static void joinedYesterday(long gangId, Player... players) {
		// The gang is edited in server memory directly, with no request sent.
		Gang gang = GangManager.getInstance().getGangById(gangId);
		for (Player p : players) {
			// Two days back, 2 × 86,400,000 = 172,800,000 ms, is before today's reset whatever the
			// current time of day.
			gang.getGangMember(p.roleId).getBean().setJoinTime(new Date(System.currentTimeMillis() - 2 * 86400000L));
		}
	}

	private static void waitOffline(long roleId) throws InterruptedException {
		// The loop polls up to 100 times at 50 ms, about five seconds, and returns quietly if the
		// role is still online.
		for (int i = 0; i < 100 && ApplicationContext.playerContext.searchPlayer(roleId).isOnline(); i++) {
			Thread.sleep(50);
		}
	}

	private static int result(List<TestClient.Frame> frames, S2C_CommandEnum reply) throws Exception {
		byte[] body = last(frames, reply);
		// A missing reply fails with the command's name rather than a parse error.
		assertNotNull(body, "no " + reply);
		return S2C_Protocol.S2CResultCode.parseFrom(body).getResultCode();
	}

	/** The newest frame of this kind (earlier ones may be pushes left from other players' actions). */
	private static byte[] last(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		// The method returns null when no frame matches.
		byte[] body = null;
		for (TestClient.Frame f : frames) {
			// Later frames overwrite earlier ones, so the newest one wins.
			if (f.id == reply.getId()) {
				body = f.body;
			}
		}
		return body;
	}

	/**
	 * These wrap a single value in the request message types.
	 */
	private static C2S_Protocol.IntValue iv(int v) {
		return C2S_Protocol.IntValue.newBuilder().setIntValue(v).build();
	}

	private static C2S_Protocol.LongValue lv(long v) {
		return C2S_Protocol.LongValue.newBuilder().setLongValue(v).build();
	}

	private static C2S_Protocol.StringValue sv(String v) {
		return C2S_Protocol.StringValue.newBuilder().setStringValue(v).build();
	}

	/**
	 * The values are added in argument order, as the chapter-reward and join-setting requests
	 * expect.
	 */
	private static MessageLite ints(int... v) {
		C2S_Protocol.IntRepeatedValue.Builder b = C2S_Protocol.IntRepeatedValue.newBuilder();
		for (int i : v) {
			b.addIntRepeatedValue(i);
		}
		return b.build();
	}
}
