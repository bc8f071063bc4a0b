/*
 * Builds and sends one player the list of other roles they can see in their scene. sendCanSeeRoles
 * first gathers candidate role IDs with getCanSeeRoleIds, then passes them to sendCanSeeList.
 * sendCanSeeList looks each ID up among loaded players and builds a SceneRoleInfo for it through
 * getSceneRoleInfoMsg and getSocialityRoleMsg. In the main scene, any shortfall against
 * SCENE_ROLE_INFO_LISE_SIZE is topped up twice: first with role IDs from RoleDataProvider, then
 * with freshly built robots. The result goes out as a single S2C_SCENE_ROLE_INFO_LIST message on
 * the player's session.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.gmplayerdef.GmPlayerDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.robot.GMProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 场景中玩家生产者.
 */
public class SceneRoleProducer {
	protected static final Logger logger = LoggerFactory
			.getLogger(SceneRoleProducer.class);

	/**
	 * Every member is static, so the private constructor only stops instances from being created.
	 */
	private SceneRoleProducer() {

	}

	/**
	 * 给单个玩家发送在相同场景中的角色ID
	 * 
	 * @param player
	 *            不能为空
	 */
	public static void sendCanSeeRoles(GamePlayer player) {
		// getCanSeeRoleIds may return either a Set or a subList view, so it is copied into a new
		// list before sending.
		List<Long> canSeeRoleIds = new ArrayList<Long>(getCanSeeRoleIds(player));
		sendCanSeeList(canSeeRoleIds, player);
	}

	/**
	 * 获取可见玩家角色.
	 */
	private static Collection<Long> getCanSeeRoleIds(GamePlayer player) {
		// 场景中的所有角色
		Set<Long> recommendFriendRoleIds = new HashSet<Long>(
				player.sceneModular.getSameSceneRoleId(player));
		// The player's own role ID is removed so the player is never listed among the roles they
		// can see.
		recommendFriendRoleIds.remove(player.joinGameRoleId);
		// Top-up happens only when the list is short and the player is in the main scene.
		// Otherwise the else branch only trims the list.
		if (recommendFriendRoleIds.size() < ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE
				&& player.sceneModular.getSceneId(player) == ConstantDefData.MAIN_SCENE_ID) {
			// Twice the limit is requested so there is room to skip the player's own ID and IDs
			// that the HashSet already holds.
			List<Long> selectRoleIds = RoleDataProvider.getInstance()
					.getSceneRoleIdList(
							ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE * 2,
							player.roleModular.getSceneId());
			for (long roleId : selectRoleIds) {
				if (roleId != player.joinGameRoleId) {
					recommendFriendRoleIds.add(roleId);
					// Returns as soon as the set reaches the limit. The rest of the fetched IDs
					// are not examined.
					if (recommendFriendRoleIds.size() == ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE) {
						return recommendFriendRoleIds;
					}
				}
			}
			// Strips a role ID of 0 that came from the provider's list before returning.
			if (recommendFriendRoleIds.contains(0L)) {
				recommendFriendRoleIds.remove(0L);
			}
			return recommendFriendRoleIds;
		} else {
			// The set's iteration order is unspecified, so which IDs survive the trim is
			// arbitrary. With a limit of 10, 14 IDs become subList(0, 10) and 3 IDs become
			// subList(0, 3).
			List<Long> recommendList = new ArrayList<Long>(
					recommendFriendRoleIds);
			return recommendList
					.subList(
							0,
							recommendFriendRoleIds.size() > ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE ? ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE
									: recommendFriendRoleIds.size());
		}
	}

	/**
	 * 获取角色信息.
	 */
	private static S2C_Protocol.SceneRoleInfo.Builder getSceneRoleInfoMsg(
			GamePlayer gamePlayer) {
		S2C_Protocol.SceneRoleInfo.Builder builder = S2C_Protocol.SceneRoleInfo.newBuilder();
		// Any exception while building is logged and null is returned instead of a builder.
		try {
			builder.setRolePositionInfo(RoleModular
					.getRolePositionInfoMsg(gamePlayer));
			builder.setRoleInfo(getSocialityRoleMsg(gamePlayer));
			return builder;
		} catch (Exception e) {
			logger.error("角色信息生成出现异常：", e);
		}
		return null;
	}

	/**
	 * 获取社交角色信息.
	 */
	public static S2C_Protocol.SocialityRole.Builder getSocialityRoleMsg(
			GamePlayer gamePlayer) {
		S2C_Protocol.SocialityRole.Builder builder = S2C_Protocol.SocialityRole.newBuilder();
		try {
			builder.setPlayerId(gamePlayer.joinGameRoleId);
			builder.setPlayerName(gamePlayer.roleModular.getRoleName());
			builder.setPlayerLevel(gamePlayer.roleModular.getLevel());
			builder.setBattleScore(gamePlayer.roleModular.getFightNum());
			// Online is sent as 1 and offline as -1, never 0.
			int onlineState = gamePlayer.isOnline() ? 1 : -1;
			builder.setOnlineState(onlineState);
			// The offline time is divided by 1000 and truncated to int, so 5,500 becomes 5.
			builder.setOfflineTime((int) (gamePlayer.roleModular
					.getOfflineTime() / 1000));
			// Ref ID and fashion are set only when a main card exists. A main card with no fashion
			// sends -1 as the fashion ref ID.
			if (gamePlayer.cardModular.getMainCard() != null) {
				builder.setRefId(gamePlayer.cardModular.getMainCard().getBean()
						.getCardRefId());
				Fashion mainCardFashion = gamePlayer.fashionModular
						.getFashionByCardId(gamePlayer.cardModular
								.getMainCard().getBean().getPKId());
				int mainCardFashionRefId = mainCardFashion == null ? -1
						: mainCardFashion.getBean().getFashionRefId();
				builder.setFashionRefId(mainCardFashionRefId);
			}
			// The type field is always 1 for roles built here.
			builder.setType(1);
			builder.setOccupation(gamePlayer.roleModular.getOccupation());
			// The VIP level is left unset when the VIP module is null.
			if (gamePlayer.roleVipModular != null) {
				builder.setVipLevel(gamePlayer.roleVipModular.getVipLevel());
			}
			builder.setRoleLeagueInfo(gamePlayer.gangModular
					.getRoleLeagueInfoMag(gamePlayer));
			builder.setRideArtifactAdvancedLevel(gamePlayer.artifactModular
					.getRideArtifactRefId());
			return builder;
		} catch (Exception e) {
			logger.error("角色信息生成出现异常：", e);
		}
		return null;
	}

	private static void sendCanSeeList(List<Long> roleList, GamePlayer player) {
		S2C_Protocol.SceneRoleInfoList.Builder sceneRoleInfoList = S2C_Protocol.SceneRoleInfoList
				.newBuilder();
		// Roles not found in the player context are skipped. An exception for one role is logged
		// and the loop moves on to the next.
		for (long roleId : roleList) {
			try {
				BasePlayer basePlayer = ApplicationContext.playerContext
						.searchPlayer(roleId);
				if (basePlayer == null) {
					continue;
				}
				GamePlayer gamePlayer = (GamePlayer) basePlayer;
				sceneRoleInfoList.addSceneRoleInfoList(getSceneRoleInfoMsg(gamePlayer));
			} catch (Exception e) {
				logger.error("角色信息生成出现异常：", e);
			}
		}
		// Robot padding follows the same rule as the ID top-up: the list must be short and the
		// player must be in the main scene.
		if (sceneRoleInfoList.getSceneRoleInfoListCount() < ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE
				&& player.sceneModular.getSceneId(player) == ConstantDefData.MAIN_SCENE_ID) {
			for (int id : GmPlayerDefDataManager.getInstance().getGroupGmIds()) {
				// Only GM IDs from 60000 to 69999 inclusive are turned into robots. All other IDs
				// are skipped.
				if (id >= 60000 && id <= 69999) {
					// Each robot is built fresh with a random name and card level 1, and null
					// infos are not added.
					Robot robot = (Robot) GMProducer.getInstance()
							.new PlayerBuilder()
							.dataId(id)
							.roleName(
									RandomNameDefDataManager.getInstance()
											.createRandomName()).cardLevel(1)
							.build();
					S2C_Protocol.SceneRoleInfo.Builder robotInfo = getSceneRoleInfoMsg(robot);
					if (robotInfo != null) {
						sceneRoleInfoList.addSceneRoleInfoList(robotInfo);
					}
				} else {
					continue;
				}
				// Padding stops once the list reaches the limit.
				if (sceneRoleInfoList.getSceneRoleInfoListCount() >= ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE) {
					break;
				}
			}
		}
		// The message is sent even when the list is empty.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_SCENE_ROLE_INFO_LIST.getId(),
				sceneRoleInfoList.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
