/*
 * Exercises secret explore against a running game server, with each test entering its own player.
 * The begin helper sends a begin request for a secret level and parses its reply, and the finish
 * helper sends the finish request, so a finish only succeeds after a successful begin on the same
 * level. The first test follows the happy path: the level is open, the run pays its star targets,
 * power and coins change, and the chest can be claimed once. The second test checks refusals: a
 * finish with nothing begun, a chest for an unfought level, and a begin with zero power.
 */
package com.taldatec.logicserver.chapter;

import static com.taldatec.logicserver.chapter.Battles.finance;
import static com.taldatec.logicserver.chapter.Battles.reply;
import static com.taldatec.logicserver.chapter.Battles.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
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

/** Secret explore (秘境探险): open by the server's open time, its levels, target and chest rewards. */
class SecretExploreTest {

	/** OpenControlDef row of EOpenModularType.SecretExplore (role level 10, or 7 days after the open time). */
	private static final int SECRET_EXPLORE_OPEN_ID = 25;
	/** OpenControlDef row of EOpenModularType.WorldBoss (role level 10 only). */
	private static final int WORLD_BOSS_OPEN_ID = 20;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	/**
	 * Picks the S2C_SECRET_EXPLORE_BEGAIN_RETURN frame out of the frames the request brings back
	 * and parses it; callers check its return code themselves.
	 */
	private static S2C_Protocol.ChapterBegainReturn begin(Player p, int secretId) throws Exception {
		return S2C_Protocol.ChapterBegainReturn.parseFrom(reply(p.request(C2S_CommandEnum.C2S_SECRET_EXPLORE_BEGAIN,
				C2S_Protocol.ChapterBegain.newBuilder().setLevelId(secretId).setBattleBegain(Battles.battleBegain(103)).build()),
				S2C_CommandEnum.S2C_SECRET_EXPLORE_BEGAIN_RETURN));
	}

	/**
	 * Returns the raw frames, so each caller picks and parses the finish return, or a reward
	 * return, as it needs.
	 */
	private static List<Frame> finish(Player p, int secretId) throws Exception {
		return p.request(C2S_CommandEnum.C2S_SECRET_EXPLORE_FINISH,
				C2S_Protocol.ChapterFinish.newBuilder().setLevelId(secretId).setBattleEnd(Battles.battleEnd()).build());
	}

	@Test
	void aSecretLevelIsFoughtAndItsTargetsAndChestRewarded() throws Exception {
		try (Player p = Player.enter()) {
			// the server opened more than 7 days ago (open_time 2020), so a level-1 role has it open
			List<Integer> open = S2C_Protocol.OpenControlInfo.parseFrom(reply(p.joinFrames, S2C_CommandEnum.S2C_OPEN_CONTROL_INFO)).getHasOpenRefIdList();
			assertTrue(open.contains(SECRET_EXPLORE_OPEN_ID));
			assertFalse(open.contains(WORLD_BOSS_OPEN_ID));
			// A fresh role has fought no secret level yet, so the info list is empty.
			assertEquals(0, S2C_Protocol.RoleAllChapterInfo.parseFrom(reply(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_SECRET_EXPLORE_INFO, null),
					S2C_CommandEnum.S2C_SECRET_EXPLORE_INFO)).getAllChapterInfoCount());

			S2C_Protocol.FinanceInfo f0 = finance(p);
			S2C_Protocol.ChapterBegainReturn b = begin(p, 9001);
			assertEquals(ErrorCodeDefData.SUCCESS, b.getReturnCode());
			assertTrue(b.getNormalRewardCount() > 0 && b.getBossDropCount() > 0);

			// the server's run gives the stars; each new star target pays its reward (10 diamonds)
			S2C_Protocol.SecretExploreFinishReturn fin = S2C_Protocol.SecretExploreFinishReturn.parseFrom(reply(finish(p, 9001),
					S2C_CommandEnum.S2C_SECRET_EXPLORE_FINISH_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, fin.getFinishReturn().getReturnCode());
			int star = fin.getFinishReturn().getBattleEndReturn().getBattleResult().getStar();
			assertTrue(star > 0);
			// The star value is a bit mask with one bit per star target met, and each met target
			// adds one reward; for example star 5 (binary 101) means two target rewards.
			assertEquals(Integer.bitCount(star), fin.getTargetRewardsCount());
			assertEquals(star, fin.getFinishReturn().getChangeInfo().getStarLevel());
			S2C_Protocol.FinanceInfo f1 = finance(p);
			// The run must spend some power, and at most 5.
			assertTrue(f1.getPower() >= f0.getPower() - 5 && f1.getPower() != f0.getPower());
			// Each target reward adds 10 diamonds; for example star 5 gives f0's coins plus 20.
			assertEquals(f0.getCoin() + 10 * Integer.bitCount(star), f1.getCoin());

			// the level chest once
			List<Frame> chest = p.request(C2S_CommandEnum.C2S_RECEIVE_SECRET_EXPLORE_REWARD, C2S_Protocol.ChapterReward.newBuilder().setLevelId(9001).build());
			assertEquals(ErrorCodeDefData.SUCCESS, result(chest, S2C_CommandEnum.S2C_RECEIVE_SECRET_EXPLORE_REWARD_RETURN));
			// The chest adds 500 money; a second claim is refused with CHAPTER_ERROR because the
			// level is already rewarded.
			assertEquals(f1.getMoney() + 500, finance(p).getMoney());
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, result(p.request(C2S_CommandEnum.C2S_RECEIVE_SECRET_EXPLORE_REWARD,
					C2S_Protocol.ChapterReward.newBuilder().setLevelId(9001).build()), S2C_CommandEnum.S2C_RECEIVE_SECRET_EXPLORE_REWARD_RETURN));

			S2C_Protocol.ChapterInfo info = S2C_Protocol.RoleAllChapterInfo.parseFrom(reply(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_SECRET_EXPLORE_INFO, null),
					S2C_CommandEnum.S2C_SECRET_EXPLORE_INFO)).getAllChapterInfo(0);
			assertEquals(9001, info.getLevelId());
			// The info list now holds level 9001, marked as already rewarded by the chest claim.
			assertEquals(1, info.getIsAlreadyRewarded());
		}
	}

	@Test
	void secretRulesRefuseWhatTheyCheck() throws Exception {
		try (Player p = Player.enter()) {
			// a finish with no battle begun; the chest of a level never fought
			S2C_Protocol.SecretExploreFinishReturn none = S2C_Protocol.SecretExploreFinishReturn.parseFrom(reply(finish(p, 9001),
					S2C_CommandEnum.S2C_SECRET_EXPLORE_FINISH_RETURN));
			// No battle was begun, so the finish is refused instead of scoring a run.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, none.getFinishReturn().getReturnCode());
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, result(p.request(C2S_CommandEnum.C2S_RECEIVE_SECRET_EXPLORE_REWARD,
					C2S_Protocol.ChapterReward.newBuilder().setLevelId(9002).build()), S2C_CommandEnum.S2C_RECEIVE_SECRET_EXPLORE_REWARD_RETURN));
		}
		// a battle refused for want of power cannot be finished afterwards
		try (Player p = Battles.gmPlayer("gm_secret")) {
			// Adding the negative of the current power through the GM command drains it to exactly
			// zero.
			Battles.gm(p, "addPower -" + finance(p).getPower());
			assertEquals(0, finance(p).getPower());
			// With zero power the begin is refused, so the server records no battle for this
			// level.
			assertNotEquals(ErrorCodeDefData.SUCCESS, begin(p, 9001).getReturnCode());
			// Because the begin was refused, a finish for the same level finds no battle and
			// returns CHAPTER_ERROR.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, S2C_Protocol.SecretExploreFinishReturn.parseFrom(reply(finish(p, 9001),
					S2C_CommandEnum.S2C_SECRET_EXPLORE_FINISH_RETURN)).getFinishReturn().getReturnCode());
		}
	}
}
