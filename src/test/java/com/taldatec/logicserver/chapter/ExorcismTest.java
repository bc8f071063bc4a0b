/*
 * Checks the boss fights of this package against a running server with two players: a GM player
 * who finds and attacks a boss, and a plain player made his friend. The flow runs in order: friend
 * request and confirm, a boss found through won levels or a GM command, sharing, attack begin and
 * end, then the daily damage rewards. Each attack must be begun before it is ended, and its damage
 * feeds the day's points that gate the daily rewards. Finance snapshots around the attack check
 * what it costs and pays.
 */
package com.taldatec.logicserver.chapter;

import static com.taldatec.logicserver.chapter.Battles.finance;
import static com.taldatec.logicserver.chapter.Battles.reply;
import static com.taldatec.logicserver.chapter.Battles.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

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

/** Exorcism (驱魔): a found boss, its attacks paid in yixing, sharing with friends, the daily damage rewards. */
class ExorcismTest {

	/**
	 * Runs once before any test in this class; every request below needs the server up.
	 */
	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * Fetches the player's whole boss list and parses the list reply.
	 */
	private static S2C_Protocol.AllExorcismInfo all(Player p) throws Exception {
		return S2C_Protocol.AllExorcismInfo.parseFrom(reply(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO, null),
				S2C_CommandEnum.S2C_ALL_EXORCISMINFO));
	}

	/**
	 * Begins an attack of type 1 with battle 301 on the boss with this guid; the caller reads the
	 * result code.
	 */
	private static S2C_Protocol.ArenaBegainReturn begin(Player p, long guid) throws Exception {
		return S2C_Protocol.ArenaBegainReturn.parseFrom(reply(p.request(C2S_CommandEnum.C2S_EXORCISM_BEGAIN,
				C2S_Protocol.ExorcismBegain.newBuilder().setAttackType(1)
						.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setPlayerGUID(guid).setBattleID(301)).build()),
				S2C_CommandEnum.S2C_EXORCISM_BEGAIN_RETURN));
	}

	/**
	 * Claims one daily damage reward and returns its result code.
	 */
	private static int daily(Player p, int rewardId) throws Exception {
		return result(p.request(C2S_CommandEnum.C2S_EXORCISM_DAILY_REWARD_RECEIVE,
				C2S_Protocol.ExorcismDailyRewardReceive.newBuilder().setRewardId(rewardId).build()), S2C_CommandEnum.S2C_ROLE_EXORCISM_DAILY_RETURN);
	}

	@Test
	void aFoundBossIsAttackedSharedAndDamageRewarded() throws Exception {
		try (Player a = Battles.gmPlayer("gm_chapter6"); Player b = Player.enter()) {
			// a asks and b confirms, so the two are friends before the boss is shared below.
			a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND, C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(b.roleId).build());
			b.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY, C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());

			// from level 8 a won normal level finds a boss half of the time: listed for a, not yet
			// for friend b
			Battles.gm(a, "changeLevel 8");
			Battles.gm(a, "addPower 200");
			byte[] appear = null;
			// Up to 12 won levels, cycling through levels 100101 to 100103 with battles 101 to 103
			// (i = 4 gives 100102 with 102), stopping at the first boss notice.
			for (int i = 0; i < 12 && appear == null; i++) {
				int level = 100101 + i % 3;
				// The begin reply is not checked; the power added above keeps these runs going.
				Battles.begin(a, level, 101 + i % 3);
				appear = Player.find(a.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
						C2S_Protocol.ChapterFinish.newBuilder().setLevelId(level).setBattleEnd(Battles.battleEnd()).build()), S2C_CommandEnum.S2C_EXORCISM_APPEAR);
			}
			assertNotNull(appear, "no boss in 12 won levels");
			S2C_Protocol.ExorcismInfo boss = S2C_Protocol.ExorcismInfo.parseFrom(appear);
			long guid = boss.getGuid();
			// A freshly found boss is at full health.
			assertTrue(boss.getMaxHP() > 0 && boss.getCurHP() == boss.getMaxHP());
			assertEquals(guid, all(a).getExorcismInfoList(0).getGuid());
			// Before sharing, the friend's list is empty.
			assertEquals(0, all(b).getSize());
			assertEquals(guid, S2C_Protocol.ExorcismInfo.parseFrom(reply(a.request(C2S_CommandEnum.C2S_REQUEST_TARGET_EXORCISMINFO,
					C2S_Protocol.LongValue.newBuilder().setLongValue(guid).build()), S2C_CommandEnum.S2C_EXORCISM_UPDATE)).getGuid());

			// shared: friend b sees the boss too
			a.request(C2S_CommandEnum.C2S_ROLE_EXORCISM_SHARE_RETURN, C2S_Protocol.RoleExorcismShareReturn.newBuilder().setGuid(guid).build());
			assertEquals(guid, all(b).getExorcismInfoList(0).getGuid());

			// the attack prices (half in the sale hours; points count double in the double hours)
			S2C_Protocol.ExorcismCostInfo cost = S2C_Protocol.ExorcismCostInfo.parseFrom(reply(a.request(C2S_CommandEnum.C2S_REQUEST_EXORCISM_COST_INFO, null),
					S2C_CommandEnum.S2C_EXORCISM_COST_INFO));
			assertEquals(1, cost.getPuTongCost());
			// The strong attack costs 1 while the sale is on and 2 otherwise.
			assertEquals(cost.getSaleCostOpen() ? 1 : 2, cost.getQuanLiCost());

			// a normal attack: the server's run of the battle hurts the boss; 1 yixing is paid,
			// xiangong earned (ExorcismBaseDef.XianGongReward per yixing) and the day's points
			// (1 per started 10000 damage) grow
			S2C_Protocol.FinanceInfo f0 = finance(a);
			S2C_Protocol.ArenaBegainReturn begin = begin(a, guid);
			assertEquals(ErrorCodeDefData.SUCCESS, begin.getResultCode());
			assertTrue(begin.getBattleBegainReturn().getBattleDataStr().length() > 0);
			List<Frame> end = a.request(C2S_CommandEnum.C2S_EXORCISM_END, C2S_Protocol.ArenaEnd.newBuilder().setGuid(guid).setBattleEnd(Battles.battleEnd()).build());
			S2C_Protocol.ExorcismEndReturn ret = S2C_Protocol.ExorcismEndReturn.parseFrom(reply(end, S2C_CommandEnum.S2C_EXORCISM_END_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, ret.getReturnCode());
			int damage = ret.getBattleEndReturn().getBattleResult().getBlueDamage();
			assertTrue(damage > 0);
			int curHp = S2C_Protocol.ExorcismInfo.parseFrom(reply(a.request(C2S_CommandEnum.C2S_REQUEST_TARGET_EXORCISMINFO,
					C2S_Protocol.LongValue.newBuilder().setLongValue(guid).build()), S2C_CommandEnum.S2C_EXORCISM_UPDATE)).getCurHP();
			assertTrue(curHp < boss.getMaxHP());
			// Example: 12345 damage gives (12345 + 9999) / 10000 = 2 points, or 4 in the double
			// hours.
			assertEquals((damage + 9999) / 10000 * (cost.getDoubleRewardOpen() ? 2 : 1), S2C_Protocol.RoleExorcismSumDamage.parseFrom(reply(end, S2C_CommandEnum.S2C_ROLE_EXORCISM_SUM_DAMAGE)).getSumDamage());
			S2C_Protocol.FinanceInfo f1 = finance(a);
			assertEquals(f0.getYixing() - 1, f1.getYixing());
			// The xiangong paid depends on the boss: 2 for ref id 1, 3 for any other.
			assertEquals(f0.getXiangong() + (boss.getRefID() == 1 ? 2 : 3), f1.getXiangong());

			// the day's reward for 1 point (2000 coin), once; the one for 10 points not yet
			assertEquals(ErrorCodeDefData.SUCCESS, daily(a, 1));
			assertEquals(f1.getMoney() + 2000, finance(a).getMoney());
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_RECEIVED, daily(a, 1));
			// Reward 3 is still out of reach after one attack.
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE, daily(a, 3));
		}
	}

	@Test
	void exorcismRulesRefuseWhatTheyCheck() throws Exception {
		try (Player a = Battles.gmPlayer("gm_chapter7"); Player b = Player.enter()) {
			// The GM command makes a boss appear directly; its guid comes from the boss notice.
			long guid = S2C_Protocol.ExorcismInfo.parseFrom(reply(Battles.gm(a, "findBoss 2"), S2C_CommandEnum.S2C_EXORCISM_APPEAR)).getGuid();
			// an unknown boss; someone else's boss not shared
			assertEquals(ErrorCodeDefData.EXORCISM_ERROR, begin(a, guid - 100000).getResultCode());
			// b is not a's friend in this test and the boss was not shared, so b may not attack
			// it.
			assertEquals(ErrorCodeDefData.EXORCISM_ERROR, begin(b, guid).getResultCode());
			// an end with no attack begun
			assertEquals(ErrorCodeDefData.EXORCISM_ERROR, S2C_Protocol.ExorcismEndReturn.parseFrom(reply(a.request(C2S_CommandEnum.C2S_EXORCISM_END,
					C2S_Protocol.ArenaEnd.newBuilder().setGuid(guid).setBattleEnd(Battles.battleEnd()).build()), S2C_CommandEnum.S2C_EXORCISM_END_RETURN)).getReturnCode());
			// a damage reward not reached
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE, daily(a, 1));
		}
	}
}
