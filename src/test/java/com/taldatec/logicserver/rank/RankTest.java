/*
 * Checks the ranking requests over the socket: every ranking type answers with its own type id,
 * the arena and fight-number boards are ordered, and robots and other roles can be viewed. It also
 * checks that an unknown type gets no list and that an unranked role gets place -1. The last test
 * skips the protocol. It adds secret-explore entries straight into the managers, saves every
 * ranking, then builds fresh managers by reflection and reads the values back through init. Three
 * helpers wrap the list, own-place and look requests and parse the matching reply frame.
 */
package com.taldatec.logicserver.rank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.RankInfo;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** Rankings (排行榜) of every kind the server keeps, one's own place, and viewing another role. */
class RankTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * Builds the list request, adding the one parameter some types need.
	 */
	private static S2C_Protocol.PvpRankInfoList rankList(Player p, ERankingType type) throws Exception {
		C2S_Protocol.AckPvpRankInfoList.Builder ask = C2S_Protocol.AckPvpRankInfoList.newBuilder().setRankType(type.getTypeId());
		switch (type) {
		// ChapterRank is asked about a single level, 100101.
		case ChapterRank: // per level (LevelDamageRankRewardDef)
			ask.addParams(100101);
			break;
		case SecretExploreWanMeiRank:
		// Both secret explore boards are asked about the same level, 9001.
		case SecretExploreJiXianRank: // per secret explore level
			ask.addParams(9001);
			break;
		default: // the gang chapter board is the asker's own gang's
			break;
		}
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_RANK_INFO_LIST, ask.build());
		// The reply frame is picked out of every frame the request returned.
		return S2C_Protocol.PvpRankInfoList.parseFrom(Player.find(f, S2C_CommandEnum.S2C_RANK_INFO_LIST));
	}

	private static S2C_Protocol.MyPvpRankInfo myRank(Player p, ERankingType type) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_MY_RANK_INFO, C2S_Protocol.AckMyPvpRankInfo.newBuilder().setRankType(type.getTypeId()).build());
		return S2C_Protocol.MyPvpRankInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_MY_RANK_INFO));
	}

	private static S2C_Protocol.OtherPvpRoleInfo look(Player p, long roleId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO, C2S_Protocol.LookOhterPvpRoleInfo.newBuilder().setOtherRoleId(roleId).build());
		return S2C_Protocol.OtherPvpRoleInfo.parseFrom(Player.find(f, S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO));
	}

	@Test
	void everyRankingAnswersAndTheRolesOnItCanBeViewed() throws Exception {
		try (Player a = Player.enter(); Player b = Player.enter()) {
			// Each type is checked, with its name as the failure message.
			for (ERankingType type : ERankingType.values()) {
				assertEquals(type.getTypeId(), rankList(a, type).getRankType(), type.name());
			}

			// the arena board shows its top places, robots from the start
			S2C_Protocol.PvpRankInfoList arena = rankList(a, ERankingType.Arena);
			// The top list length equals the arena's show size, and ranks run 1, 2, 3 with no gap.
			assertEquals(ERankingType.Arena.getShowSize(), arena.getTopPvpRankInfoListCount());
			for (int i = 0; i < arena.getTopPvpRankInfoListCount(); i++) {
				assertEquals(i + 1, arena.getTopPvpRankInfoList(i).getRankValue());
			}
			S2C_Protocol.PvpRankInfo top = null;
			for (S2C_Protocol.PvpRankInfo r : arena.getTopPvpRankInfoListList()) {
				top = top == null && r.getRoleId() < 0 ? r : top;
			}
			S2C_Protocol.OtherPvpRoleInfo robot = look(a, top.getRoleId());
			assertEquals(top.getRoleName(), robot.getRoleName());
			assertEquals(top.getLevel(), robot.getLevel());

			// a new role joins the arena board at the bottom; until its first fight it is shown one place lower
			S2C_Protocol.MyPvpRankInfo mine = myRank(a, ERankingType.Arena);
			assertEquals(a.roleId, mine.getMyPvpRankInfo().getRoleId());
			// For example, a rankValue of 5000 gives a shown place of 5001.
			assertEquals(mine.getMyPvpRankInfo().getRankValue() + 1, mine.getRankLocal());
			// b entered after a, so its rank value is one below a's, 5001 in the example above.
			assertEquals(mine.getMyPvpRankInfo().getRankValue() + 1, myRank(b, ERankingType.Arena).getMyPvpRankInfo().getRankValue());

			// the fight number board runs from the strongest down
			int last = Integer.MAX_VALUE;
			for (S2C_Protocol.PvpRankInfo r : rankList(a, ERankingType.FightNum).getTopPvpRankInfoListList()) {
				assertTrue(r.getRankValue() <= last && r.getRankValue() == r.getFightNum());
				last = r.getRankValue();
			}

			S2C_Protocol.PvpRankInfo bOnArena = myRank(b, ERankingType.Arena).getMyPvpRankInfo();
			S2C_Protocol.OtherPvpRoleInfo other = look(a, b.roleId);
			assertEquals(b.roleId, other.getRoleId());
			assertEquals(bOnArena.getRoleName(), other.getRoleName());
			assertEquals(bOnArena.getFightNum(), other.getBattleScore());
			// Level 1, since b never levelled up.
			assertEquals(1, other.getLevel());
		}
	}

	@Test
	void anUnknownRankingOrAnUnrankedRoleGetsNoPlace() throws Exception {
		try (Player a = Player.enter()) {
			List<TestClient.Frame> f = a.request(C2S_CommandEnum.C2S_RANK_INFO_LIST, C2S_Protocol.AckPvpRankInfoList.newBuilder().setRankType(99).build());
			// Type 99 is no ranking type here; no list reply comes back, so find returns null.
			assertNull(Player.find(f, S2C_CommandEnum.S2C_RANK_INFO_LIST));
			// the level board takes a role at its first level-up
			assertEquals(-1, myRank(a, ERankingType.Level).getRankLocal());
		}
	}

	@Test
	void bothSecretExploreRankingsOfALevelAreSavedAndLoadedEachWithItsOwnValue() throws Exception {
		ERankingType[] types = { ERankingType.SecretExploreWanMeiRank, ERankingType.SecretExploreJiXianRank };
		try (Player a = Player.enter()) {
			for (int i = 0; i < types.length; i++) {
				// The two types get distinct values, 500 and 501, for level 9003, so a mix-up
				// between them would be caught; addRank must return true.
				assertTrue(types[i].getRankManager().addRank(types[i], a.roleId, 500 + i, 9003));
			}
			ERankingType.save(); // the timed save and the stop
			for (int i = 0; i < types.length; i++) {
				// a manager as the server builds it at start
				Constructor<? extends RankManager> c = types[i].getRankManager().getClass().getDeclaredConstructor();
				c.setAccessible(true);
				RankManager loaded = c.newInstance();
				loaded.init();
				// Expects 500 for WanMei and 501 for JiXian.
				assertEquals(500 + i, ((RankInfo) loaded.getRoleRankPair().get(a.roleId)).getComparableValue(), types[i].name());
			}
		}
	}
}
