/*
 * Handles the platform reply to create-role, finding the player by the request's userId. The
 * request data supplies the role name and occupation. On success, the player's role name and
 * joinGameRoleId are set and RoleModular.requestJoinGame is called with login type 1. On failure,
 * the player gets the mapped error (ROLE_ERROR_ROLE_NOT_EXIST if unmapped), followed by a queue
 * reply for the pending task.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * "创建角色返回值处理"
 */
public class CreateRoleHandler extends AbstractPDUMessageHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {

		byte[] body = message.body;

		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		Map<String, Object> requestMap = (Map<String, Object>)requestMessage.data;
		String roleName = (String)requestMap.get("roleName");
		Integer occupation = (Integer)requestMap.get("occupation");
		Long gatewayid = (Long)requestMap.get("gatewayid");

		long userId = requestMessage.userId;

		GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.userIdPlayerPair.get(userId);

		int ret = b.getInt();

		// The role id is read as an unsigned 32-bit value before ret is checked; on success it
		// identifies the new role.
		long roleId = b.getUnsignedInt();

		if(ret == ErrorCodeDefData.SUCCESS){
			int userType = gamePlayer.userType;
			int loginType =1;
			gamePlayer.setRoleName(roleName);
			// joinGameRoleId must be set before requestJoinGame is called, because the join uses
			// this role.
			gamePlayer.joinGameRoleId = roleId;
			RoleModular.requestJoinGame( gamePlayer , userType ,occupation , loginType , roleId , "");
		}else{
			// 处理错误的情况
			IMessage retMessage = MessageHelper.buildQueueErrorRepMessage(retMap.get(ret)==null?ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST: retMap.get(ret), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session , retMessage);
			// Sent after the error, this reply carries the current task id of reqCommandTaskQueue
			// and no payload, and its message id is logged.
			IMessage finallyMessage = MessageHelper.buildQueueRepMessage( gamePlayer.reqCommandTaskQueue.taskId, null , gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, finallyMessage);
			log.info("roleId : " +gamePlayer.joinGameRoleId +" <finally>确认消息messageId："+  finallyMessage.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
		}
	}
}
