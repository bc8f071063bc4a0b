/*
 * Tracks server-wide which scene each logged-in role is in, using a table whose rows are role ids,
 * whose columns are scene ids and whose cells hold the owning user id. A login event places the
 * role in the scene stored on its role module, and a logout event removes its row. Scene queries
 * and broadcasts read the same table.
 */
package com.taldatec.logicserver.modular.scene;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.protobuf.GeneratedMessage;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.LoginEvent;
import com.taldatec.net.event.system.LogoutEvent;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.mina.core.session.IoSession;

public class SceneModular extends GlobalModular implements ISceneModular {

	private Table<Long, Integer, Long> roleSceneInfo = HashBasedTable.create();
	
	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void save() {
	}

	@Override
	public void registerListener() {
		// 登录事件
		eventRegister.registListener(new EventListener(1) {

			@Override
			public void onEvent(Event event) {
				LoginEvent loginEvent = (LoginEvent) event;
				GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(loginEvent.getRoleId(),
						RoleModular.class);
				changeScene(player, player.roleModular.getSceneId());
			}
		});

		// 登出事件
		eventRegister.registListener(new EventListener(2) {
			@Override
			public void onEvent(Event event) {
				LogoutEvent logoutEvent = (LogoutEvent) event;
				logout(logoutEvent.getRoleId());
			}
		});

	}

	@Override
	public void changeScene(GamePlayer gameplayer, int sceneId) {
		// Roles or users with a non-positive id are ignored; clearing the row first keeps at most
		// one scene per role, so a move from scene 3 to 5 leaves only the (role, 5) cell.
		if (gameplayer.joinGameRoleId > 0 && gameplayer.userId > 0) {
			// 因为一个角色只能在一个场景，所以先删除
			roleSceneInfo.row(gameplayer.joinGameRoleId).clear();
			roleSceneInfo.put(gameplayer.joinGameRoleId, sceneId, gameplayer.userId);
		}

	}

	private void logout(long roleId) {
		roleSceneInfo.row(roleId).clear();
	}

	/**
	 * 发送场景消息
	 * 
	 * @param sceneId
	 * @param messageId
	 * @param pbData
	 * @param excludeRoleIds
	 */
	public void sendSceneMessage(int sceneId, S2C_CommandEnum messageId, GeneratedMessage pbData,
			long... excludeRoleIds) {
		// The column is a live view of the table, so exclusions are removed from a copy to avoid
		// deleting those roles from the scene.
		Map<Long, Long> sceneRoleMap = new HashMap<Long, Long>(roleSceneInfo.column(sceneId));
		if (excludeRoleIds != null && excludeRoleIds.length > 0) {
			for (long excludeRoleId : excludeRoleIds) {
				sceneRoleMap.remove(excludeRoleId);
			}
		}

		// The message is built once and reused for each recipient, whose session is looked up by
		// user id.
		IMessage message = MessageHelper.buildDirectRepMessage(messageId.getId(), pbData);
		for (long userId : sceneRoleMap.values()) {
			IoSession session = ApplicationContext.sessionContext.frontLinkToClients.get(userId);
			MessageHelper.sendMessage(session, message);
		}
	}

	/**
	 * 获取正常用户所在的场景
	 * 
	 * @param gameplayer
	 * @return
	 */
	@Override
	public int getSceneId(GamePlayer gameplayer) {
		Set<Integer> sceneIds = roleSceneInfo.row(gameplayer.joinGameRoleId).keySet();
		// A role with no table entry falls back to the scene stored on its role module.
		if (sceneIds.size() <= 0) {
			return gameplayer.roleModular.getSceneId();
		} else {
			return sceneIds.iterator().next();
		}
	}

	/**
	 * 获取在同一场景中的角色,不可变
	 */
	@Override
	public Set<Long> getSameSceneRoleId(GamePlayer gameplayer) {
		// The returned set is a read-only view of the live column, so it reflects later moves
		// rather than being a snapshot.
		return Collections.unmodifiableSet(roleSceneInfo.column(getSceneId(gameplayer)).keySet());
	}
}
