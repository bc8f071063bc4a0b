/*
 * Checks that what a role wears survives a save and reload. In a first session a GM role at level
 * 10 equips and strengthens an outfit, puts on a fashion and a super weapon, places a second
 * artifact in battle position 2 and rides it, then records the fight number. After that client
 * closes, the kickPlayer call on the JSON port must answer with the exact success text. A fresh
 * client then logs into the same user and joins with the recorded role id, and each recorded value
 * is compared with what the join frames push.
 */
package com.taldatec.logicserver.outfit;

import static com.taldatec.logicserver.outfit.Equipment.artifactPositions;
import static com.taldatec.logicserver.outfit.Equipment.artifacts;
import static com.taldatec.logicserver.outfit.Equipment.fashions;
import static com.taldatec.logicserver.outfit.Equipment.fightNumber;
import static com.taldatec.logicserver.outfit.Equipment.gmPlayer;
import static com.taldatec.logicserver.outfit.Equipment.guids;
import static com.taldatec.logicserver.outfit.Equipment.id;
import static com.taldatec.logicserver.outfit.Equipment.level;
import static com.taldatec.logicserver.outfit.Equipment.mainCard;
import static com.taldatec.logicserver.outfit.Equipment.outfits;
import static com.taldatec.logicserver.outfit.Equipment.reply;
import static com.taldatec.logicserver.outfit.Equipment.weapons;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.support.GameServer;
import com.taldatec.support.Http;
import com.taldatec.support.Player;
import com.taldatec.support.TestClient;

/** What a role wears is saved, and a new login after the role left memory loads it again. */
class EquipmentLoginTest {

	@BeforeAll
	static void start() throws Exception {
		GameServer.start();
	}

	@Test
	void equipmentSurvivesANewLogin() throws Exception {
		// These are declared outside the try so that the second session can compare against what
		// the first one recorded.
		long card, weapon, robe, blade, bell, mirror;
		int strengthLevel, fight;
		// The second login below uses the same user name, so both sessions reach the same account
		// and role.
		Player p = gmPlayer("gm_equip8");
		try {
			// The frames of this reply are kept because the fashion and weapon ids are read from
			// them instead of being requested.
			List<TestClient.Frame> opened = level(p, 10);
			card = mainCard(p);
			// Index 0 is the lowest guid of that ref, since guids sorts ascending.
			weapon = guids(outfits(p), 11101)[0];
			// This is whichever fashion the HashMap yields first; any one will do, because only
			// its id is needed later.
			robe = fashions(opened).keySet().iterator().next();
			blade = weapons(opened).keySet().iterator().next();
			// This is the artifact already in battle position 1 at join, so putting another one in
			// position 2 leaves it where it is.
			bell = artifactPositions(p.joinFrames).get(0);
			// findFirst().get() throws, failing the test, if the role owns no artifact besides the
			// one in position 1.
			mirror = artifacts(p.joinFrames).keySet().stream().filter(a -> a != bell).findFirst().get();

			// The replies to these change requests are not checked; the reload is what shows
			// whether each one took effect.
			p.request(C2S_CommandEnum.C2S_EQUIP_OUTFIT, C2S_Protocol.EquipOutfit.newBuilder().setEquipGuid(weapon).setCardID(card).build());
			List<TestClient.Frame> f = p.request(C2S_CommandEnum.C2S_OUTFIT_STRENGTHEN,
					C2S_Protocol.OutfitStrengthen.newBuilder().setGuid(weapon).setTimes(1).build());
			// The level after one try is read from the reply rather than assumed.
			strengthLevel = outfits(f).get(weapon).getStrengthLevel();
			p.request(C2S_CommandEnum.C2S_PUT_ON_FASHION, C2S_Protocol.PutOnFashion.newBuilder().setFashionId(robe).build());
			p.request(C2S_CommandEnum.C2S_PUT_ON_SUPER_WEAPON, C2S_Protocol.PutOnSuperWeapon.newBuilder().setSuperWeaponPkId(blade).build());
			// Position ids count from 1, so 2 is the second entry of the position list, which the
			// reload expects to hold mirror.
			p.request(C2S_CommandEnum.C2S_CHANGE_ARTIFACT_POSITION,
					C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(mirror).setPositionId(2).build());
			p.request(C2S_CommandEnum.C2S_ARTIFACT_CHANGE_RIDE, id(mirror));
			// Any stat lost while saving would make this differ from the number after the reload.
			fight = fightNumber(p);
		} finally {
			p.close();
		}
		// the operators' kick saves the role and drops it from memory
		assertEquals("200 success!!!", Http.post(GameServer.JSON_PORT, "kickPlayer", "dataContent={\"roleId\":" + p.roleId + "}"));

		try (Player q = new Player("gm_equip8")) {
			List<TestClient.Frame> login = q.login();
			// The login reply must list the same role first, which shows that the kick kept the
			// role.
			assertEquals(p.roleId, S2C_Protocol.UserInfo.parseFrom(reply(login, S2C_CommandEnum.S2C_USER_INFO)).getRoleInfoList(0).getRoleID());
			List<TestClient.Frame> join = q.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
					C2S_Protocol.RoleJoinGame.newBuilder().setUserId(q.userId).setRoleId(p.roleId).build());
			// This is set by hand because fightNumber asks about q.roleId.
			q.roleId = p.roleId;
			// Every check reads the join frames, so it reflects what the server loaded and not the
			// result of a later request.
			S2C_Protocol.OutfitInfo worn = outfits(join).get(weapon);
			assertEquals(card, worn.getOwnerCardID());
			assertEquals(strengthLevel, worn.getStrengthLevel());
			assertEquals(card, fashions(join).get(robe).getEquipCardId());
			assertEquals(card, weapons(join).get(blade).getEquipCardId());
			// The unused positions 3 and 4 read as -1.
			assertEquals(List.of(bell, mirror, -1L, -1L), artifactPositions(join));
			assertEquals(mirror, S2C_Protocol.LongValue.parseFrom(reply(join, S2C_CommandEnum.S2C_ARTIFACT_RIDE_INFO)).getLongValue());
			assertEquals(fight, fightNumber(q));
		}
	}
}
