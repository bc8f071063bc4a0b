/*
 * Drives the world boss through the client protocol against the running server. The main test
 * levels a GM role to 10, waits until the boss is alive and sets WorldBossModular's static isOpen
 * flag by reflection. It then picks a school, fights once and checks boss HP, role info, left
 * times, battle and reward histories and the school's damage ranking. The flag is restored at the
 * end. A second test checks that a role that was not levelled is refused both a school and a
 * fight.
 */
package com.taldatec.logicserver.worldboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.worldboss.WorldBossModular;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** World boss (神龙BOSS): from role level 10 (OpenControlDef), fought on Wednesdays and Fridays. */
class WorldBossTest {

	/**
	 * The school id sent to the school setting, the rank type of that school's damage list, and
	 * the bossState value the wait loop treats as a dead boss.
	 */
	private static final int SHU_SHAN = 1, DAMAGE_SHU_SHAN = 11, BOSS_DIE = 1;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * The fight window: WorldBossModular's minute tick opens it on Wednesdays and Fridays only (attackTime), so on
	 * other days the test sets the flag that tick sets. Returns the flag to restore.
	 */
	private static AtomicBoolean openFlag() throws Exception {
		// get(null) works only because isOpen is static. The test then holds the server's own
		// AtomicBoolean, so setting it changes the live window.
		Field f = WorldBossModular.class.getDeclaredField("isOpen");
		f.setAccessible(true);
		return (AtomicBoolean) f.get(null);
	}

	private static S2C_Protocol.WorldBossInfo bossInfo(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		return S2C_Protocol.WorldBossInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_INFO_RETURN));
	}

	private static S2C_Protocol.RoleWorldBossInfo roleInfo(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ROLE_WORLD_BOSS_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
		return S2C_Protocol.RoleWorldBossInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_ROLE_INFO_RETURN));
	}

	private static int schoolSetting(Player p, int school) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_ATTACK_SCHOOL_SETTING, C2S_Protocol.IntValue.newBuilder().setIntValue(school).build());
		return S2C_Protocol.S2CResultCode.parseFrom(Player.find(f, S2C_CommandEnum.S2C_ATTACK_SCHOOL_SETTING_RETURN)).getResultCode();
	}

	private static S2C_Protocol.ArenaBegainReturn begain(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_WORLD_BOSS_BEGAIN, C2S_Protocol.BattleBegain.newBuilder().setBattleID(0).build());
		return S2C_Protocol.ArenaBegainReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_BEGAIN_RETURN));
	}

	@Test
	void aRoleChoosesItsSchoolAndHitsTheBossOnTheDamageRanking() throws Exception {
		// The window's state before the test is kept so that the finally block can put it back.
		AtomicBoolean open = openFlag();
		boolean wasOpen = open.get();
		try (Player g = Player.enterAsGm("gm_boss")) {
			// Level 10 is the opening level for the feature. The GM command needs the GM user that
			// enterAsGm logs in.
			g.gm("changeLevel 10");
			S2C_Protocol.WorldBossInfo boss = bossInfo(g);
			// Eighty one-second polls leave about 20 seconds of slack over the minute a killed
			// boss takes to return.
			for (int i = 0; i < 80 && boss.getBossState() == BOSS_DIE; i++) { // a killed boss comes back after a minute
				Thread.sleep(1000);
				boss = bossInfo(g);
			}
			assertTrue(boss.getCurHP() > 0 && boss.getMaxHP() >= boss.getCurHP());

			// The window is forced open so the fight can run on any weekday.
			open.set(true);
			// Begin is refused until a school is chosen, so the school setting must come first.
			assertEquals(ErrorCodeDefData.WORLD_BOSS_NO_SCHOOL_CHOOSE, begain(g).getResultCode());
			assertEquals(ErrorCodeDefData.SUCCESS, schoolSetting(g, SHU_SHAN));
			// The first setting succeeds on every run only because enterAsGm creates a new role
			// each time.
			assertEquals(ErrorCodeDefData.WORLD_BOSS_ERROR, schoolSetting(g, SHU_SHAN), "the school is chosen once a day");
			S2C_Protocol.RoleWorldBossInfo role = roleInfo(g);
			assertEquals(SHU_SHAN, role.getShcool());
			assertTrue(!role.getIsOver());
			// Kept to check that one fight uses up exactly one left time.
			int times = role.getLeftTimeInfo().getLeftTimes();
			assertTrue(times > 0);

			S2C_Protocol.ArenaBegainReturn begin = begain(g);
			assertEquals(ErrorCodeDefData.SUCCESS, begin.getResultCode());
			assertTrue(begin.getBattleBegainReturn().getBattleDataStr().length() > 0);
			// The end request carries an empty BattleEnd; the damage checked below is the one the
			// reply reports.
			List<TestClient.Frame> f = g.request(C2S_CommandEnum.C2S_WORLD_BOSS_END, C2S_Protocol.BattleEnd.getDefaultInstance());
			S2C_Protocol.ExorcismEndReturn end = S2C_Protocol.ExorcismEndReturn.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_END_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			int damage = end.getBattleEndReturn().getBattleResult().getBlueDamage();
			assertTrue(damage > 0);
			assertEquals(2, end.getBossDropCount(), "xiangong and dragon soul");

			int hp = bossInfo(g).getCurHP();
			// The boss HP does not go below 0. Boss at 500 HP with 800 damage expects 0; with 200
			// damage it expects 300.
			assertEquals(Math.max(0, boss.getCurHP() - damage), hp);
			role = roleInfo(g);
			// This is the role's only fight, so its best damage equals this one hit.
			assertEquals(damage, role.getMaxDamage());
			assertTrue(role.getLongHun() > 0);
			f = g.request(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_FREE_BATTLE_INFO, C2S_Protocol.NullRequest.getDefaultInstance());
			assertEquals(times - 1, S2C_Protocol.GangChapterLeftTimeInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_FREE_BATTLE_INFO)).getLeftTimes());

			f = g.request(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_BATTLE_HISTORY, C2S_Protocol.NullRequest.getDefaultInstance());
			boolean inHistory = false;
			for (S2C_Protocol.ExorcismHistory h : S2C_Protocol.GangLevelBattleHistory.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_BATTLE_HISTORY)).getBattleHistoryList()) {
				// The |= keeps scanning the whole list; one entry matching both this role and this
				// damage is enough.
				inHistory |= h.getRoleId() == g.roleId && h.getDamage() == damage;
			}
			assertTrue(inHistory);
			f = g.request(C2S_CommandEnum.C2S_REQUEST_WORLD_BOSS_REWARD_HISTORY, C2S_Protocol.NullRequest.getDefaultInstance());
			S2C_Protocol.AllWorldBossRewardInfo rewards = S2C_Protocol.AllWorldBossRewardInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_WORLD_BOSS_REWARD_HISTORY));
			// The reported size must agree with the number of entries in the list.
			assertEquals(rewards.getWorldBossRewardListCount(), rewards.getSize());
			// The kill reward is checked only when this hit took the boss to 0 HP.
			if (hp == 0) { // a killing blow earns the kill reward
				boolean killer = false;
				for (S2C_Protocol.WorldBossRewardInfo r : rewards.getWorldBossRewardListList()) {
					killer |= r.getOwnerInfo().getRoleId() == g.roleId && r.getOwnerInfo().getIsKiller() && r.getRewardInfoCount() > 0;
				}
				assertTrue(killer);
			}

			// the school's damage ranking
			f = g.request(C2S_CommandEnum.C2S_RANK_INFO_LIST, C2S_Protocol.AckPvpRankInfoList.newBuilder().setRankType(DAMAGE_SHU_SHAN).build());
			boolean ranked = false;
			for (S2C_Protocol.PvpRankInfo r : S2C_Protocol.PvpRankInfoList.parseFrom(Player.find(f, S2C_CommandEnum.S2C_RANK_INFO_LIST)).getTopPvpRankInfoListList()) {
				// The rank value equals the single fight's damage, since the role has fought once.
				ranked |= r.getRoleId() == g.roleId && r.getRankValue() == damage;
			}
			assertTrue(ranked);
			f = g.request(C2S_CommandEnum.C2S_MY_RANK_INFO, C2S_Protocol.AckMyPvpRankInfo.newBuilder().setRankType(DAMAGE_SHU_SHAN).build());
			// The test takes a position above 0 to mean the role has a place on the school's list.
			assertTrue(S2C_Protocol.MyPvpRankInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_MY_RANK_INFO)).getRankLocal() > 0);
		} finally {
			// Restored even when an assertion fails, so later tests see the window as the minute
			// tick left it.
			open.set(wasOpen);
		}
	}

	@Test
	void aRoleBelowTheOpeningLevelCannotTakePart() throws Exception {
		// A role fresh from Player.enter gets no GM level change, so it stays below the opening
		// level.
		try (Player p = Player.enter()) {
			assertEquals(ErrorCodeDefData.WORLD_BOSS_NOT_OPEN, schoolSetting(p, SHU_SHAN));
			assertEquals(ErrorCodeDefData.WORLD_BOSS_NOT_OPEN, begain(p).getResultCode());
		}
	}
}
