/*
 * Handles the platform reply to a create-user request. The request data map carries the player,
 * user name, password, user type, and client details (app version, device, OS, network). On
 * success, these values go straight into UserModular.requestLogin_PC so the new user logs in. On
 * failure, the user name and type are logged, and the player is sent the mapped error
 * (ROLE_ERROR_USER_INFO_ERROR if unmapped), then a queue reply for the pending task.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 创建用户应答的消息处理
 */
public class CreateUserHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage( PDUMessage message, PDUMessage requestMessage) {
		byte[] body = message.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body).flip();
		Map<String, Object> map = (Map<String, Object>) requestMessage.data;
		Integer result = buffer.getInt();
		// These empty defaults are always replaced by the map lookups below, so a missing key
		// gives null, not "".
		String appVersion = "";
		String deviceName = "";
		String osInfo = "";
		String networkReachability = "";
		GamePlayer gamePlayer = (GamePlayer) map.get("player");
		String userName = (String) map.get("userName");
		String pwd = (String) map.get("pwd");
		appVersion = (String) map.get("appVersion");
		deviceName = (String) map.get("deviceName");
		osInfo = (String) map.get("osInfo");
		networkReachability = (String) map.get("networkReachability");
		// Unboxed to int, so a missing "userType" key throws NullPointerException before the
		// result is checked.
		int userType = (Integer) map.get("userType");
		if (result != ErrorCodeDefData.SUCCESS) {
			// 处理错误的情况
			log.error(String.format("user auth ex result : %s | %s |", userName, userType));
			IMessage retMessage = MessageHelper
					.buildQueueErrorRepMessage(retMap.get(result) == null ? ErrorCodeDefData.ROLE_ERROR_USER_INFO_ERROR
							: retMap.get(result), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, retMessage);
			// Sent after the error reply; it carries the current task id of reqCommandTaskQueue
			// and no payload.
			IMessage finallyMessage = MessageHelper.buildQueueRepMessage(
					gamePlayer.reqCommandTaskQueue.taskId, null, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, finallyMessage);
			log.info("roleId : "
					+ gamePlayer.joinGameRoleId
					+ " <finally>确认消息messageId："
					+ finallyMessage.getMessageId()
					+ "~~~~~~~~~~~~~~~~~~!!!");
			return;
		}else {
			// Login reuses the same credentials and client details taken from the create request.
			UserModular.requestLogin_PC(gamePlayer, userName,
					pwd, userType, appVersion, deviceName,
					osInfo, networkReachability,0);

		}
	}
}
