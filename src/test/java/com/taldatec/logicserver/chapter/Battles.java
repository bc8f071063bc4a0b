package com.taldatec.logicserver.chapter;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** What a client does around the battles of this package: begin, finish, finance, GM console. */
final class Battles {

	private Battles() {
	}

	/** A GM user (run/gm/gm_userName.txt) with a new role in the game; each name may log in once per run. */
	static Player gmPlayer(String userName) throws Exception {
		return Player.enterAsGm(userName);
	}

	/**
	 * Runs one GM console command as p and returns every frame the server sent back, so callers
	 * can pick out replies such as the boss appearing.
	 */
	static List<TestClient.Frame> gm(Player p, String command) throws Exception {
		return p.gm(command);
	}

	/**
	 * Only the battle id is set; the exorcism attack builds its own begin, which also carries the
	 * boss guid.
	 */
	static C2S_Protocol.BattleBegain battleBegain(int battleId) {
		return C2S_Protocol.BattleBegain.newBuilder().setBattleID(battleId).build();
	}

	/**
	 * The client's end of a battle: its operation record, the result it worked out (it claims a 3-star
	 * win) and its data version. The server runs the battle again itself.
	 */
	static C2S_Protocol.BattleEnd battleEnd() {
		return C2S_Protocol.BattleEnd.newBuilder().setOperation("{}").setBattlePoint(1000)
				.setDefVersion(VersionData.Version)
				.setBattleResult(C2S_Protocol.BattleResult.newBuilder().setStar(3).setRound(3)).build();
	}

	/**
	 * Fails the test through reply if no begin reply comes back, for example when a full bag stops
	 * the battle first.
	 */
	static S2C_Protocol.ChapterBegainReturn begin(Player p, int levelId, int battleId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN,
				C2S_Protocol.ChapterBegain.newBuilder().setLevelId(levelId).setBattleBegain(battleBegain(battleId)).build());
		return S2C_Protocol.ChapterBegainReturn.parseFrom(reply(f, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN));
	}

	static S2C_Protocol.ChapterFinishReturn finish(Player p, int levelId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_CHAPTER_FINISH,
				C2S_Protocol.ChapterFinish.newBuilder().setLevelId(levelId).setBattleEnd(battleEnd()).build());
		return S2C_Protocol.ChapterFinishReturn.parseFrom(reply(f, S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN));
	}

	/** Begin and finish a level with the battle its data names; returns the finish reply. */
	static S2C_Protocol.ChapterFinishReturn play(Player p, int levelId, int battleId) throws Exception {
		S2C_Protocol.ChapterBegainReturn b = begin(p, levelId, battleId);
		// A refused begin fails here, naming the level and its code, rather than surfacing later
		// as a confusing finish error.
		if (b.getReturnCode() != 1) {
			throw new AssertionError("begin " + levelId + " refused: " + b.getReturnCode());
		}
		return finish(p, levelId);
	}

	static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		// The request has no body; the balances come back in a finance update frame.
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null);
		return S2C_Protocol.FinanceInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	/** The result code of an S2CResultCode reply. */
	static int result(List<TestClient.Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(reply(frames, reply)).getResultCode();
	}

	/** The last reply of this kind (later ones carry the newest state). */
	static byte[] reply(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		// Every matching frame overwrites the body, so the last one wins. No matching frame fails
		// the test instead of returning null.
		byte[] body = null;
		for (TestClient.Frame f : frames) {
			if (f.id == reply.getId()) {
				body = f.body;
			}
		}
		assertNotNull(body, "no " + reply);
		return body;
	}

	static boolean has(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		return Player.find(frames, reply) != null;
	}

	/** The role's main card (the role's level and exp) as last updated in these frames, or null. */
	static S2C_Protocol.CardInfo mainCard(List<TestClient.Frame> frames) throws Exception {
		// Null when no card-update frame carries either ref id. The test that follows a sweep
		// relies on that to mean no level-up.
		S2C_Protocol.CardInfo card = null;
		for (TestClient.Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId()) {
				for (S2C_Protocol.CardInfo c : S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(f.body).getChangedCardInfoList()) {
					card = c.getRefId() == 10001 || c.getRefId() == 10093 ? c : card;
				}
			}
		}
		return card;
	}

	/** Count of an item in the bag, from the full item list. */
	static int items(Player p, int itemRefId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null);
		// Adds every stack with this ref id across all bag frames, so split stacks count together;
		// 0 when the item is absent.
		int n = 0;
		for (TestClient.Frame fr : f) {
			if (fr.id == S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId()) {
				for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(fr.body).getItemInfoListList()) {
					if (i.getItemRefId() == itemRefId) {
						n += i.getNum();
					}
				}
			}
		}
		return n;
	}
}
