package com.taldatec.logicserver.outfit;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.protobuf.MessageLite;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** What a client does around the equipment of this package: GM roles, the role's state, the replies. */
final class Equipment {

	/**
	 * Only static helpers; there are no instances.
	 */
	private Equipment() {
	}

	/** A GM user (run/gm/gm_userName.txt) with a new role in the game; each name logs in once per run. */
	static Player gmPlayer(String userName) throws Exception {
		return Player.enterAsGm(userName);
	}

	/** Raises the role to this level through the GM console; the replies include the lists of modules it opens. */
	static List<TestClient.Frame> level(Player p, int level) throws Exception {
		// Sends the GM console command "changeLevel N".
		return gm(p, "changeLevel " + level);
	}

	static List<TestClient.Frame> gm(Player p, String command) throws Exception {
		return p.gm(command);
	}

	/**
	 * This comes from the join frames, so it is the main card as it was at login.
	 */
	static long mainCard(Player p) throws Exception {
		return S2C_Protocol.UserInfo.parseFrom(Player.find(p.joinFrames, S2C_CommandEnum.S2C_USER_INFO)).getRoleInfoList(0)
				.getMainCardInfo().getId();
	}

	/** The role's fight number as others see it. */
	static int fightNumber(Player p) throws Exception {
		// The role looks itself up the way another player would, so the score is the one others
		// see.
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO,
				C2S_Protocol.LookOhterPvpRoleInfo.newBuilder().setOtherRoleId(p.roleId).build());
		return S2C_Protocol.OtherPvpRoleInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO)).getBattleScore();
	}

	/** Every outfit and accessory of the role by guid. */
	static Map<Long, S2C_Protocol.OutfitInfo> outfits(Player p) throws Exception {
		return outfits(p.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_INFO, null));
	}

	/** The outfits pushed in these frames by guid, later pushes over earlier ones. */
	static Map<Long, S2C_Protocol.OutfitInfo> outfits(List<TestClient.Frame> frames) throws Exception {
		Map<Long, S2C_Protocol.OutfitInfo> all = new HashMap<>();
		for (TestClient.Frame f : frames) {
			// Frames of any other kind are ignored.
			if (f.id == S2C_CommandEnum.S2C_OUTFIT_INFO.getId()) {
				for (S2C_Protocol.OutfitInfo o : S2C_Protocol.RoleAllOutfitInfo.parseFrom(f.body).getAllOutfitInfoList()) {
					all.put(o.getGuid(), o);
				}
			}
		}
		return all;
	}

	/** The guids of the outfits of this kind, in guid order. */
	static long[] guids(Map<Long, S2C_Protocol.OutfitInfo> outfits, int refId) {
		// Sorted so that index 0 is the same outfit on every run.
		return outfits.values().stream().filter(o -> o.getDefID() == refId).mapToLong(o -> o.getGuid()).sorted().toArray();
	}

	/** The fashions listed in these frames by id, later lists over earlier ones. */
	static Map<Long, S2C_Protocol.FashionInfo> fashions(List<TestClient.Frame> frames) throws Exception {
		Map<Long, S2C_Protocol.FashionInfo> all = new HashMap<>();
		for (TestClient.Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_FASHION_INFO_LIST.getId()) {
				for (S2C_Protocol.FashionInfo i : S2C_Protocol.FashionInfoList.parseFrom(f.body).getFashionListList()) {
					all.put(i.getFashionId(), i);
				}
			}
		}
		return all;
	}

	/** The weapons listed in these frames by id, later lists over earlier ones. */
	static Map<Long, S2C_Protocol.SuperWeaponInfo> weapons(List<TestClient.Frame> frames) throws Exception {
		Map<Long, S2C_Protocol.SuperWeaponInfo> all = new HashMap<>();
		for (TestClient.Frame f : frames) {
			if (f.id == S2C_CommandEnum.S2C_SUPER_WEAPON_INFO_LIST.getId()) {
				for (S2C_Protocol.SuperWeaponInfo w : S2C_Protocol.SuperWeaponInfoList.parseFrom(f.body).getSuperWeaponListList()) {
					all.put(w.getSuperWeaponPkId(), w);
				}
			}
		}
		return all;
	}

	/** The artifacts listed or updated in these frames by id. */
	static Map<Long, S2C_Protocol.CardInfo> artifacts(List<TestClient.Frame> frames) throws Exception {
		Map<Long, S2C_Protocol.CardInfo> all = new HashMap<>();
		for (TestClient.Frame f : frames) {
			// Full lists and add-or-update pushes are merged in frame order, so the newest state
			// of each artifact wins; other frames add nothing.
			List<S2C_Protocol.CardInfo> list = f.id == S2C_CommandEnum.S2C_ALL_ARTIFACT_INFO.getId()
					? S2C_Protocol.RoleAllCardInfo.parseFrom(f.body).getAllCardInfoList()
					: f.id == S2C_CommandEnum.S2C_ADD_OR_UPDATE_ARTIFACT.getId()
							? S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(f.body).getChangedCardInfoList() : List.of();
			for (S2C_Protocol.CardInfo c : list) {
				all.put(c.getId(), c);
			}
		}
		return all;
	}

	/** The artifacts in battle positions 1..4 (-1 for an empty one). */
	static List<Long> artifactPositions(List<TestClient.Frame> frames) throws Exception {
		// Reads the last position push among the frames.
		return S2C_Protocol.BattleCardPosition.parseFrom(reply(frames, S2C_CommandEnum.S2C_BATTLE_ARTIFACT_POSITION)).getCardIdList();
	}

	static S2C_Protocol.FinanceInfo finance(Player p) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null);
		return S2C_Protocol.FinanceInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	/** Copper coins: FinanceInfo carries them in its money field. */
	static long coin(Player p) throws Exception {
		return finance(p).getMoney();
	}

	/** Yuanbao: FinanceInfo carries them in its coin field. */
	static long yuanbao(Player p) throws Exception {
		return finance(p).getCoin();
	}

	/** How many of this item the bag holds. */
	static int items(Player p, int refId) throws Exception {
		List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null);
		int n = 0;
		for (S2C_Protocol.ItemInfo i : S2C_Protocol.RoleItemInfo.parseFrom(reply(f, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO))
				.getItemInfoListList()) {
			// Sums every entry of this ref id, in case the bag holds the item in more than one
			// stack.
			n += i.getItemRefId() == refId ? i.getNum() : 0;
		}
		return n;
	}

	/** Sends the request and returns the result code of its S2CResultCode reply. */
	static int result(Player p, C2S_CommandEnum command, MessageLite body, S2C_CommandEnum reply) throws Exception {
		return result(p.request(command, body), reply);
	}

	static int result(List<TestClient.Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(reply(frames, reply)).getResultCode();
	}

	/** The last reply of this kind (later ones carry the newest state); fails when there is none. */
	static byte[] reply(List<TestClient.Frame> frames, S2C_CommandEnum reply) {
		// Keeps the last match instead of returning the first, so the newest state wins.
		byte[] body = null;
		for (TestClient.Frame f : frames) {
			if (f.id == reply.getId()) {
				body = f.body;
			}
		}
		// Fails the test when the reply never came.
		assertNotNull(body, "no " + reply);
		return body;
	}

	static C2S_Protocol.LongValue id(long id) {
		return C2S_Protocol.LongValue.newBuilder().setLongValue(id).build();
	}
}
