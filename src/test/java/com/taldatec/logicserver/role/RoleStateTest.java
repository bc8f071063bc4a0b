package com.taldatec.logicserver.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient.Frame;

/**
 * Currencies with their recovery, settings and guide flags, and the main-city position, driven by a client on the
 * socket. A new role starts with 50 power (of 100), 10 energy (of 30) and 10 yixing (of 10) from the birth kit.
 */
class RoleStateTest {

	/**
	 * Ordered as the server lists them in the recover info, so index 0 below is power and index 2
	 * is yixing.
	 */
	private static final int POWER = 19, ENERGY = 18, YIXING = 16; // EDropType values in the recover list
	private static final int GUIDE = 1, SPEED = 3, GUIDE_GROUP3 = 103; // EUserSetting values

	/** The GM user's role this test plays; saved and dropped after it, so a later role of that user loads its own state. */
	private Player gmRole;

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@AfterEach
	void dropGmRole() throws Exception {
		// Null when the test never used the GM user, so there is nothing to save or drop.
		if (gmRole != null) {
			gmRole.close();
			// The pause lets the server see the closed socket before KickRole asks it to save and
			// drop the role.
			Thread.sleep(200);
			Http.post(GameServer.GM_PORT, "KickRole", "role_id=" + gmRole.roleId);
		}
	}

	@Test
	void currenciesRecoverAndSettingsAndPositionAreKeptOverRelogin() throws Exception {
		Player p = gmPlayer();
		// A second role in the same main city; it is closed at the end of this block, before the
		// relogin.
		try (Player other = Player.enter()) {
			S2C_Protocol.FinanceInfo finance = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));
			assertEquals(50, finance.getPower());
			assertEquals(10, finance.getEnergy());
			assertEquals(10, finance.getYixing());
			assertEquals(List.of(POWER, ENERGY, YIXING), dropTypes(finance));
			S2C_Protocol.RecoverInfo power = finance.getRecoverInfoList(0);
			// The next point is at most one 6-minute interval (360000 ms) away. From 50 to 100 is
			// 50 points: that next one plus 49 × 360000 ms, checked within 1 s.
			assertTrue(power.getNextRecoverTimeLeft() > 0 && power.getNextRecoverTimeLeft() <= 360000);
			// 49 more points at 6 minutes each after the next one
			assertEquals(finance.getServerTime() + 49 * 360000L + power.getNextRecoverTimeLeft(), power.getFullTimePoint(), 1000);
			// -1 is the time left once a currency is at its cap; yixing starts at 10 of 10.
			assertEquals(-1, finance.getRecoverInfoList(2).getNextRecoverTimeLeft()); // yixing is full

			// a day later power and energy have recovered up to their caps
			p.request(C2S_CommandEnum.C2S_GM, C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo("passDay 1").build());
			// Asked for again so the values are read after the day has passed.
			finance = finance(p.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));
			assertEquals(100, finance.getPower());
			assertEquals(30, finance.getEnergy());
			// Power is at its cap of 100, so no next recovery is pending.
			assertEquals(-1, finance.getRecoverInfoList(0).getNextRecoverTimeLeft());

			// the guide step and a guide group flag with its three values
			List<Frame> fs = p.request(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING, C2S_Protocol.UserSetting.newBuilder()
					.setSettingType(GUIDE).setValue(7).build());
			S2C_Protocol.UserSettingReturn changed = S2C_Protocol.UserSettingReturn.parseFrom(last(fs, S2C_CommandEnum.S2C_ROLE_CHANGGED_SETTING_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, changed.getResultCode());
			assertEquals(7, changed.getChanggedSetting().getValue());
			p.request(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING, C2S_Protocol.UserSetting.newBuilder()
					.setSettingType(GUIDE_GROUP3).setValue(1).setValue1(2).setValue2(3).build());
			// The group's three values are read back from the setting list, not from the change
			// reply.
			S2C_Protocol.UserSetting group = setting(p.request(C2S_CommandEnum.C2S_REQUEST_ROLE_SETTING_INFO, null), GUIDE_GROUP3);
			assertEquals(List.of(1, 2, 3), List.of(group.getValue(), group.getValue1(), group.getValue2()));

			// both walk in the main city; each sees the other where it stands
			p.request(C2S_CommandEnum.C2S_ROLE_POSITION_INFO, position(1, 3, 4, 5));
			other.request(C2S_CommandEnum.C2S_ROLE_POSITION_INFO, position(1, 7, 8, 9));
			// Stays null if the other role is not listed, and the position check below then
			// throws.
			S2C_Protocol.SceneRoleInfo seen = null;
			for (S2C_Protocol.SceneRoleInfo r : S2C_Protocol.SceneRoleInfoList.parseFrom(last(p.request(
					C2S_CommandEnum.C2S_QUEST_SCENE_ROLE_INFO_LIST, null), S2C_CommandEnum.S2C_SCENE_ROLE_INFO_LIST)).getSceneRoleInfoListList()) {
				assertTrue(r.getRoleInfo().getPlayerId() != p.roleId, "a role sees itself");
				if (r.getRoleInfo().getPlayerId() == other.roleId) {
					seen = r;
				}
			}
			// Parsed from its bytes as the client message type, so it compares equal to the
			// position the other role sent.
			assertEquals(position(1, 7, 8, 9), C2S_Protocol.RolePositionInfo.parseFrom(seen.getRolePositionInfo().toByteArray()));
			assertEquals(1, seen.getRoleInfo().getOnlineState());
		}

		// After the block, so the other role has left. Settings, position and currencies now come
		// from the join frames, loaded from the database.
		p = relogin(p);
		assertEquals(7, setting(p.joinFrames, GUIDE).getValue());
		assertEquals(3, setting(p.joinFrames, GUIDE_GROUP3).getValue2());
		assertEquals(position(1, 3, 4, 5), C2S_Protocol.RolePositionInfo.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_ROLE_POSITION_INFO)));
		// Still at the caps after the relogin.
		assertEquals(100, finance(p.joinFrames).getPower());
		assertEquals(30, finance(p.joinFrames).getEnergy());
	}

	@Test
	void aSpeedAboveTheVipLevelAndAPositionOutsideTheMainCityAreNotKept() throws Exception {
		// A new role that is not the GM user's, at VIP 0.
		Player p = Player.enter();
		// VIP 0 allows speed 2, not 3
		S2C_Protocol.UserSettingReturn refused = S2C_Protocol.UserSettingReturn.parseFrom(last(p.request(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING,
				C2S_Protocol.UserSetting.newBuilder().setSettingType(SPEED).setValue(3).build()), S2C_CommandEnum.S2C_ROLE_CHANGGED_SETTING_RETURN));
		assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, refused.getResultCode());
		// The refused reply carries 0, not the requested 3.
		assertEquals(0, refused.getChanggedSetting().getValue());
		p.request(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING, C2S_Protocol.UserSetting.newBuilder().setSettingType(SPEED).setValue(2).build());
		// A refused change after an accepted one leaves the accepted value of 2.
		p.request(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING, C2S_Protocol.UserSetting.newBuilder().setSettingType(SPEED).setValue(3).build());
		assertEquals(2, setting(p.request(C2S_CommandEnum.C2S_REQUEST_ROLE_SETTING_INFO, null), SPEED).getValue());

		// only main-city positions are stored (scene 4 is the world boss)
		p.request(C2S_CommandEnum.C2S_ROLE_POSITION_INFO, position(1, 3, 4, 5));
		// Scene 4 is not stored, so after the relogin the role must still be in scene 1.
		p.request(C2S_CommandEnum.C2S_ROLE_POSITION_INFO, position(4, 30, 40, 50));
		p = relogin(p);
		assertEquals(position(1, 3, 4, 5), C2S_Protocol.RolePositionInfo.parseFrom(last(p.joinFrames, S2C_CommandEnum.S2C_ROLE_POSITION_INFO)));
		assertEquals(2, setting(p.joinFrames, SPEED).getValue());
		// Closed by hand because the relogin replaced the connection a try block would have held.
		p.close();
	}

	/** A new role of the GM user; a role of that user still loaded from an earlier login is saved and dropped first. */
	private Player gmPlayer() throws Exception {
		// Stored before returning, so the after-each hook drops the role even when the test fails.
		gmRole = Player.enterAsFreshGm("gm_tester");
		return gmRole;
	}

	/** Logs the role out, has the operator port save and drop it, and enters it again from the database. */
	private Player relogin(Player p) throws Exception {
		Player q = p.reloginFromDatabase();
		// Keeps the hook pointing at the GM role's live connection.
		if (p == gmRole) {
			gmRole = q;
		}
		return q;
	}

	private static C2S_Protocol.RolePositionInfo position(int scene, float x, float z, float r) {
		return C2S_Protocol.RolePositionInfo.newBuilder().setSceneId(scene).setRoleX(x).setRoleZ(z).setRoleR(r).build();
	}

	/**
	 * A request can bring several replies of one kind; the last is the newest. Fails the test
	 * rather than returning null.
	 */
	private static byte[] last(List<Frame> frames, S2C_CommandEnum reply) {
		byte[] body = null;
		for (Frame f : frames) {
			if (f.id == reply.getId()) {
				body = f.body;
			}
		}
		assertTrue(body != null, "no " + reply);
		return body;
	}

	private static S2C_Protocol.FinanceInfo finance(List<Frame> frames) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	private static List<Integer> dropTypes(S2C_Protocol.FinanceInfo finance) {
		List<Integer> types = new ArrayList<>();
		for (S2C_Protocol.RecoverInfo r : finance.getRecoverInfoListList()) {
			types.add(r.getDropType());
		}
		return types;
	}

	/**
	 * Throws so that a missing setting fails with its type named.
	 */
	private static S2C_Protocol.UserSetting setting(List<Frame> frames, int type) throws Exception {
		for (S2C_Protocol.UserSetting s : S2C_Protocol.AllUserSetting.parseFrom(last(frames, S2C_CommandEnum.S2C_ROLE_SETTING_RETURN)).getUserSettingList()) {
			if (s.getSettingType() == type) {
				return s;
			}
		}
		throw new AssertionError("setting " + type + " not sent");
	}
}
