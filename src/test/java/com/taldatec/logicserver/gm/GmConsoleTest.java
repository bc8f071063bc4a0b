/*
 * Drives the server's GM console through real socket clients and checks each GM sub-command by
 * reading back the state that a later request reports. Each helper sends one request through
 * Player, takes the last reply frame of a given kind with last, and parses it with the protobuf
 * class. Assertions therefore compare values the server pushed, not local state. The long first
 * test runs its steps in order on one role, because later steps rely on earlier ones, and it
 * restores any server-wide value it changes in finally blocks. The other tests cover a refused
 * non-GM client, the load-test command, time shifts and a chapter reward.
 */
package com.taldatec.logicserver.gm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.protobuf.InvalidProtocolBufferException;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** The in-game GM console (C2S_GM) and the load-test command, driven by clients on the socket. */
class GmConsoleTest {

	/**
	 * Ref id of the card a new role is created with. mainCard finds the role's card by this id,
	 * and after delAllCards it is the only card left.
	 */
	private static final int MAIN_CARD = 10001;

	/**
	 * Starts the shared server once for the class. Each test enters its own role under a distinct
	 * GM user name, so their roles do not mix.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void subCommandsInGroupsChangeWhatLaterRepliesShow() throws Exception {
		try (Player p = gmPlayer("gm_console1")) {
			// role state; level 20 also opens the modules the goods below are pushed by
			gm(p, "changeLevel 20");
			// The role level is read back from the main card's CardInfo.
			assertEquals(20, mainCard(p).getLevel());
			// The changeVipLevel reply itself carries an AccountInfo frame, and accountVip reads
			// the level from it. The next line checks that the name plate agrees.
			assertEquals(3, accountVip(gm(p, "changeVipLevel 3")));
			assertEquals(3, plate(p).getVipLevel());
			gm(p, "finishGuide");
			// finishGuide should leave guide settings at Integer.MAX_VALUE; setting types 1 and
			// 120 are read back.
			assertEquals(Integer.MAX_VALUE, setting(p, 1).getValue());
			assertEquals(Integer.MAX_VALUE, setting(p, 120).getValue());
			gm(p, "changeCardLevel 10010 5");
			// levels returns one entry per card with ref id 10010, so List.of(5, 5) requires
			// exactly two such cards, both now at level 5.
			assertEquals(List.of(5, 5), levels(cards(p), 10010));
			gm(p, "changeBattlePosition -1");
			// The line-up is fetched after changeBattlePosition -1 to check that only the main
			// card is left fighting.
			S2C_Protocol.BattleCardPosition lineUp = S2C_Protocol.BattleCardPosition.parseFrom(
					last(p.request(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO, null), S2C_CommandEnum.S2C_BATTLE_CARD_POSITION));
			// The ids are copied because a protobuf repeated field is unmodifiable. Empty slots
			// come back as ids <= 0 and are removed before the comparison.
			List<Long> fighting = new ArrayList<>(lineUp.getCardIdList());
			fighting.removeIf(id -> id <= 0);
			assertEquals(List.of(mainCard(p).getId()), fighting);
			gm(p, "delAllCards");
			// refIds is sorted, so this asserts that the main card is the only card left after
			// delAllCards.
			assertEquals(List.of(MAIN_CARD), refIds(cards(p)));
			gm(p, "finishAllChapter 3");
			// Four level ids are sampled; each must be at three stars after finishAllChapter 3.
			for (int level : new int[] { 100101, 100203, 110103, 200102 }) {
				assertEquals(3, chapter(p, level).getStarLevel());
			}
			// The findBoss reply carries the new exorcism. Its finder must be this role, and its
			// guid must then appear in the full list requested next.
			S2C_Protocol.ExorcismInfo boss = S2C_Protocol.ExorcismInfo.parseFrom(last(gm(p, "findBoss 1"), S2C_CommandEnum.S2C_EXORCISM_APPEAR));
			assertEquals(p.roleId, boss.getFinderId());
			assertTrue(S2C_Protocol.AllExorcismInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO, null),
					S2C_CommandEnum.S2C_ALL_EXORCISMINFO)).getExorcismInfoListList().stream().anyMatch(b -> b.getGuid() == boss.getGuid()));
			// sendErrorCode makes the server reply with the given code, and Player.errorCode reads
			// it back: -5 in, -5 out.
			assertEquals(-5, Player.errorCode(gm(p, "sendErrorCode -5")));

			// currencies
			S2C_Protocol.FinanceInfo before = finance(p);
			// The finance snapshot and this exp are taken first, so each grant below is checked as
			// a difference from the new role's starting values.
			int exp = mainCard(p).getExp();
			// Each command is sent on its own in array order; none is checked until all of them
			// have run.
			for (String c : new String[] { "addCoin 1000", "addDiamond 100", "addUnbindMoney 50", "addMonthCard 1 1", "addPower 10",
					"addEnergy 5", "addJingYuan 10", "addPopular 10", "addXianGong 10", "addSoulJage 10", "addHonor 10", "addYiXing 5",
					"addExp 50" }) {
				gm(p, c);
			}
			S2C_Protocol.FinanceInfo after = finance(p);
			// The money field takes the coins: addCoin 1000 raises it by exactly 1000.
			assertEquals(before.getMoney() + 1000, after.getMoney());
			// the money (diamonds) the coin field carries: 100 + 50 + the month card's 30 RMB at 10 each
			assertEquals(before.getCoin() + 100 + 50 + 300, after.getCoin());
			// Seven currencies are compared as one list so a failure shows all of them. The 10
			// from addSoulJage is expected in the xuantie field.
			assertEquals(List.of(before.getPower() + 10, before.getEnergy() + 5, before.getJingyuan() + 10, before.getReputation() + 10,
					before.getXiangong() + 10, before.getXuantie() + 10, before.getHonor() + 10),
					List.of(after.getPower(), after.getEnergy(), after.getJingyuan(), after.getReputation(), after.getXiangong(),
							after.getXuantie(), after.getHonor()));
			assertEquals(before.getYixing(), after.getYixing()); // a GM grant stops at the yixing cap the new role is at
			// addExp lands on the main card: its exp must be exactly 50 higher.
			assertEquals(exp + 50, mainCard(p).getExp());

			// goods
			int items = items(p, 33001);
			// All goods commands run first. The checks below then read each kind of goods back
			// with its own request.
			for (String c : new String[] { "addRole 10010 1", "dropGroup 1023 2", "addEquip 11101 1", "addItem 33001 5",
					"addRolePiece 10010 5", "addEquipPiece 11101 5", "addAccessoryPiece 15001 2", "addArtifactPiece 14500 3" }) {
				gm(p, c);
			}
			// Starting from just the main card after delAllCards, these grants must leave exactly
			// 10001, 10010, 10012 and 10012. The list is sorted, so the order of the grants does
			// not matter.
			assertEquals(List.of(MAIN_CARD, 10010, 10012, 10012), refIds(cards(p)));
			// Only outfits with def id 11101 are counted; two are expected.
			assertEquals(2, S2C_Protocol.RoleAllOutfitInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_INFO, null),
					S2C_CommandEnum.S2C_OUTFIT_INFO)).getAllOutfitInfoList().stream().filter(o -> o.getDefID() == 11101).count());
			assertEquals(items + 5, items(p, 33001));
			// pieces sums every entry of a ref id, so 10010 pieces split over several entries
			// still total 5.
			assertEquals(5, pieces(S2C_Protocol.RoleAllCardPieceInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO, null),
					S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO)), 10010));
			S2C_Protocol.RoleAllOutfitPieceInfo outfitPieces = S2C_Protocol.RoleAllOutfitPieceInfo.parseFrom(
					last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_PIECE_INFO, null), S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO));
			assertEquals(List.of(5, 2), List.of(outfitPieces(outfitPieces, 11101), outfitPieces(outfitPieces, 15001)));
			// Artifact pieces are carried in the card-piece message type. The expected 13 is the 3
			// from addArtifactPiece 14500 3 on top of 10 already held.
			assertEquals(10 + 3, pieces(S2C_Protocol.RoleAllCardPieceInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ARTIFACT_PIECE_INFO, null),
					S2C_CommandEnum.S2C_ALL_ARTIFACT_PIECE_INFO)), 14500));
			// The expected count is 2 held plus the 1 granted. findFirst().get() throws if the
			// reply lists no 18001 entry.
			assertEquals(2 + 1, S2C_Protocol.WakeUpEquipInfoList.parseFrom(last(gm(p, "addWakeUpEquip 18001 1"), S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST))
					.getWakeUpEquipInfoListList().stream().filter(w -> w.getWakeUpEquipRefId() == 18001).findFirst().get().getNum());
			// getFashionList(0) reads only the first entry, so the new fashion must head the reply
			// list.
			assertEquals(16001, S2C_Protocol.FashionInfoList.parseFrom(last(gm(p, "addFashion 16001 1"), S2C_CommandEnum.S2C_FASHION_INFO_LIST))
					.getFashionList(0).getFashionRefId());
			assertEquals(17001, S2C_Protocol.SuperWeaponInfoList.parseFrom(last(gm(p, "addSuperWeapon 17001 1"), S2C_CommandEnum.S2C_SUPER_WEAPON_INFO_LIST))
					.getSuperWeaponList(0).getSuperWeaponRefId());
			assertEquals(14500, S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(last(gm(p, "addArtifact 14500 1"), S2C_CommandEnum.S2C_ADD_OR_UPDATE_ARTIFACT))
					.getChangedCardInfo(0).getRefId());

			// time: the reset clears the day's challenges; a passed day moves the 7-day event on
			assertEquals(1, chapter(p, 100101).getChallengeTimes());
			// The dailyReset reply also pushes the 7-day info. sevenDay reads the current day from
			// it, and this day is the base for the passDay check.
			int day = sevenDay(gm(p, "dailyReset"));
			assertEquals(0, chapter(p, 100101).getChallengeTimes());
			// passDay 1 must move the 7-day event on by exactly one day.
			assertEquals(day + 1, sevenDay(gm(p, "passDay 1")));

			// global state, each put back as it was
			int bossLevel = worldBossLevel(p);
			// The target is 15, or 5 if the level is already 15, so the change is always visible.
			int otherLevel = bossLevel == 15 ? 5 : 15;
			// The world boss level is server-wide, so finally puts it back even when the assertion
			// fails.
			try {
				gm(p, "changeWorldBossLevel " + otherLevel);
				assertEquals(otherLevel, worldBossLevel(p));
			} finally {
				gm(p, "changeWorldBossLevel " + bossLevel);
			}
			assertEquals(bossLevel, worldBossLevel(p));
			// a rank is only ever taken from a role above, so a second GM role of ours swaps and swaps back
			try (Player q = gmPlayer("gm_console5")) {
				gm(q, "changeLevel 20");
				// low is the role with the larger rank number. changePvpRank only takes a rank
				// from a role above, so low takes high's rank.
				Player low = arenaRank(p) > arenaRank(q) ? p : q, high = low == p ? q : p;
				// Both ranks are recorded before the swap so that the exchange and the swap back
				// can each be checked.
				int lowRank = arenaRank(low), highRank = arenaRank(high);
				try {
					gm(low, "changePvpRank " + highRank);
					assertEquals(List.of(highRank, lowRank), List.of(arenaRank(low), arenaRank(high)));
				} finally {
					// high taking its rank back from low swaps the two again, and the line below
					// checks both are where they started.
					gm(high, "changePvpRank " + highRank);
				}
				assertEquals(List.of(lowRank, highRank), List.of(arenaRank(low), arenaRank(high)));
			}
			// Creates a gang named G, then nanoTime modulo 10000, then c (for example G4821c), so
			// repeated runs rarely reuse a name. Result 1 is expected.
			assertEquals(1, result(p.request(C2S_CommandEnum.C2S_CREATE_GANG, C2S_Protocol.CreateLeague.newBuilder().setFlag(1)
					.setName("G" + System.nanoTime() % 10000 + "c").build()), S2C_CommandEnum.S2C_CREATE_GANG_RESULT));
			try {
				// changeGangLevel acts on the role's gang, and the name plate's league info must
				// then show level 3.
				gm(p, "changeGangLevel 3");
				assertEquals(3, plate(p).getRoleLeagueInfo().getLeagueLevel());
			} finally {
				// the leader dismisses the gang
				assertEquals(1, result(p.request(C2S_CommandEnum.C2S_CHANGE_GANG_FORM, C2S_Protocol.ChangeLeagueForm.newBuilder()
						.setActionType(5).setTargetId(p.roleId).build()), S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT));
			}

			// everything at once
			S2C_Protocol.FinanceInfo rich = finance(p);
			// oneKeyAll must, in one command, raise the main card to level 100, add 10000000 to
			// both money and coin, and three-star chapter 200101.
			gm(p, "oneKeyAll");
			assertEquals(100, mainCard(p).getLevel());
			S2C_Protocol.FinanceInfo richer = finance(p);
			assertEquals(List.of(rich.getMoney() + 10000000, rich.getCoin() + 10000000), List.of(richer.getMoney(), richer.getCoin()));
			assertEquals(3, chapter(p, 200101).getStarLevel());
		}

		// a GM user with no role yet gets one built from a GM player group, and loses it again
		try (Player g = new Player("gm_console2")) {
			// The user only logs in and enters no role, because it has none yet.
			g.login();
			// createPlayer makes the server join the new role, so the join frames arrive after the
			// command's own reply.
			gm(g, "createPlayer 60001");
			List<TestClient.Frame> joined = new ArrayList<>();
			// Frames are read one at a time until S2C_ROLE_JOIN_GAME_RETURN arrives. The card list
			// is then taken from whatever frames came before it.
			do {
				joined.add(g.client.read());
			} while (joined.get(joined.size() - 1).id != S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN.getId());
			// The role built from group 60001 must hold exactly cards 10001, 10010 and 10011.
			assertEquals(List.of(MAIN_CARD, 10010, 10011), refIds(S2C_Protocol.RoleAllCardInfo.parseFrom(last(joined, S2C_CommandEnum.S2C_ALL_CARD_INFO))
					.getAllCardInfoList()));
			// clearUserInfo must answer with a relogin notice.
			assertNotNull(Player.find(gm(g, "clearUserInfo"), S2C_CommandEnum.S2C_NOTIFY_RELOGIN));
		}
		try (Player again = new Player("gm_console2")) {
			// A fresh login of the same user name must list no roles, so the clear reached the
			// stored user data.
			assertEquals(0, S2C_Protocol.UserInfo.parseFrom(Player.find(again.login(), S2C_CommandEnum.S2C_USER_INFO)).getRoleInfoListCount());
		}
	}

	@Test
	void aClientThatIsNoGmIsRefused() throws Exception {
		// Player.enter makes an ordinary role with no GM user behind it.
		try (Player p = Player.enter()) {
			long coin = finance(p).getMoney();
			List<TestClient.Frame> f = gm(p, "addCoin 1000");
			// The refusal comes as a fixed server info text. getClossSession false means the
			// session stays open, and the unchanged money shows that nothing was granted.
			S2C_Protocol.ServerInfo info = S2C_Protocol.ServerInfo.parseFrom(last(f, S2C_CommandEnum.S2C_SERVER_INFO));
			assertEquals("本功能暂未开放！！！", info.getServerInfo());
			assertFalse(info.getClossSession());
			assertEquals(coin, finance(p).getMoney());
		}
	}

	@Test
	void theLoadTestCommandIsConfirmed() throws Exception {
		try (Player p = Player.enter()) {
			// The load-test command is sent through the raw client with no body. Exactly one frame
			// must come back.
			List<TestClient.Frame> f = p.client.request(C2S_CommandEnum.C2S_TEST_GET_ALL_ACCOUNT_INFO.getId(), null);
			assertEquals(1, f.size());
		}
	}

	@Test
	void changeTimeAndRevertTimeMoveTheRolesDayByTheirShift() throws Exception {
		try (Player p = gmPlayer("gm_console3")) {
			// changeTime takes a timestamp from inDays. The 7-day day follows the shift, so one
			// day ahead and then revertTime gives a day one lower.
			int oneAhead = sevenDay(gm(p, "changeTime " + inDays(1)));
			int today = sevenDay(gm(p, "revertTime"));
			assertEquals(oneAhead - 1, today);
			// Shifting two days from the reverted time must give today + 2, and reverting again
			// must give today, so shifts do not pile up.
			assertEquals(today + 2, sevenDay(gm(p, "changeTime " + inDays(2))));
			assertEquals(today, sevenDay(gm(p, "revertTime")));
		}
	}

	@Test
	void chapterDictRewardGrantsTheLevelsDropsOnce() throws Exception {
		try (Player p = gmPlayer("gm_console4")) {
			gm(p, "changeLevel 20");
			long money = finance(p).getMoney();
			int items = items(p, 33001);
			// the first tower level: its boss drop is 300 coin and one 33001, it has no monster drop
			gm(p, "chapterDictReward 400101");
			assertEquals(money + 300, finance(p).getMoney());
			assertEquals(items + 1, items(p, 33001));
			assertEquals(3, chapter(p, 400101).getStarLevel());
		}
	}

	/** A GM user (run/gm/gm_userName.txt) with a new role in the game. */
	private static Player gmPlayer(String userName) throws Exception {
		// The GM user name must match a file the server reads, as the Javadoc above gives.
		return Player.enterAsGm(userName);
	}

	private static List<TestClient.Frame> gm(Player p, String command) throws Exception {
		// Returns every frame the server sent in reply to the GM command, so a caller can pick out
		// any pushed update.
		return p.gm(command);
	}

	/** The last reply of this kind in the frames. */
	private static byte[] last(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		// Every frame is scanned so that the last match wins when a reply kind appears more than
		// once. If none matches, body stays null and the assertion names the missing reply.
		byte[] body = null;
		for (TestClient.Frame f : frames) {
			body = f.id == reply.getId() ? f.body : body;
		}
		assertNotNull(body, "no " + reply);
		return body;
	}

	private static String inDays(int days) {
		// The L suffix makes the product a long; an int product would overflow from 25 days on.
		// inDays(1) is the current time plus 24 hours, formatted in the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static int result(List<TestClient.Frame> frames, S2C_CommandEnum reply) throws Exception {
		// Parses the reply as a S2CResultCode and returns its code, for example 1 when the gang is
		// created.
		return S2C_Protocol.S2CResultCode.parseFrom(last(frames, reply)).getResultCode();
	}

	private static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		// The money field holds coins and the coin field holds diamonds.
		return S2C_Protocol.FinanceInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	private static List<S2C_Protocol.CardInfo> cards(Player p) throws Exception {
		return S2C_Protocol.RoleAllCardInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null), S2C_CommandEnum.S2C_ALL_CARD_INFO))
				.getAllCardInfoList();
	}

	private static S2C_Protocol.CardInfo mainCard(Player p) throws Exception {
		// findFirst().get() throws if the role has no card with the main ref id.
		return cards(p).stream().filter(c -> c.getRefId() == MAIN_CARD).findFirst().get();
	}

	private static List<Integer> refIds(List<S2C_Protocol.CardInfo> cards) {
		// Sorting makes the comparison independent of the order in which the server lists cards.
		return cards.stream().map(S2C_Protocol.CardInfo::getRefId).sorted().toList();
	}

	private static List<Integer> levels(List<S2C_Protocol.CardInfo> cards, int refId) {
		// Keeps the server's order and one entry per matching card, so the size of the list is the
		// number of such cards.
		return cards.stream().filter(c -> c.getRefId() == refId).map(S2C_Protocol.CardInfo::getLevel).toList();
	}

	private static S2C_Protocol.ChapterInfo chapter(Player p, int levelId) throws Exception {
		// get() throws if the level id is not in the role's chapter list.
		return S2C_Protocol.RoleAllChapterInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null), S2C_CommandEnum.S2C_CHAPTER_INFO))
				.getAllChapterInfoList().stream().filter(c -> c.getLevelId() == levelId).findFirst().get();
	}

	private static int items(Player p, int refId) throws Exception {
		// Sums every stack of the ref id, and gives 0 when there is none.
		return S2C_Protocol.RoleItemInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null), S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO))
				.getItemInfoListList().stream().filter(i -> i.getItemRefId() == refId).mapToInt(S2C_Protocol.ItemInfo::getNum).sum();
	}

	private static int pieces(S2C_Protocol.RoleAllCardPieceInfo info, int refId) {
		return info.getAllCardPieceInfoList().stream().filter(c -> c.getRefId() == refId).mapToInt(S2C_Protocol.CardPieceInfo::getNum).sum();
	}

	private static int outfitPieces(S2C_Protocol.RoleAllOutfitPieceInfo info, int refId) {
		return info.getAllOutfitPieceInfoList().stream().filter(c -> c.getRefId() == refId).mapToInt(S2C_Protocol.OutfitPieceInfo::getNum).sum();
	}

	private static S2C_Protocol.UserSetting setting(Player p, int type) throws Exception {
		// get() throws if the role has no setting of that type.
		return S2C_Protocol.AllUserSetting.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_ROLE_SETTING_INFO, null), S2C_CommandEnum.S2C_ROLE_SETTING_RETURN))
				.getUserSettingList().stream().filter(s -> s.getSettingType() == type).findFirst().get();
	}

	private static int accountVip(List<TestClient.Frame> frames) throws InvalidProtocolBufferException {
		return S2C_Protocol.AccountInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_ACCOUNT_INFO)).getVipLevel();
	}

	/** The role's own name plate. */
	private static S2C_Protocol.SocialityRole plate(Player p) throws Exception {
		// Requests the player info of the role's own id.
		return S2C_Protocol.SocialityRole.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO,
				C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(p.roleId).build()), S2C_CommandEnum.S2C_SOCIALITY_ROLE));
	}

	/** The role's day of the 7-day event, as the reply pushes it. */
	private static int sevenDay(List<TestClient.Frame> frames) throws Exception {
		// Reads only the first entry of the activity list.
		return S2C_Protocol.Activity7LeftTimeInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_ACTIVITY7_INFO)).getActivity7InfoList(0).getDay();
	}

	private static int worldBossLevel(Player p) throws Exception {
		return S2C_Protocol.WorldBossInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_INFO, null),
				S2C_CommandEnum.S2C_WORLD_BOSS_INFO_RETURN)).getLevel();
	}

	private static int arenaRank(Player p) throws Exception {
		// Asks for rank type 1 and returns the rank value; the swap test treats a larger value as
		// a lower place.
		return S2C_Protocol.MyPvpRankInfo.parseFrom(last(p.request(C2S_CommandEnum.C2S_MY_RANK_INFO,
				C2S_Protocol.AckMyPvpRankInfo.newBuilder().setRankType(1).build()), S2C_CommandEnum.S2C_MY_RANK_INFO)).getMyPvpRankInfo().getRankValue();
	}
}
