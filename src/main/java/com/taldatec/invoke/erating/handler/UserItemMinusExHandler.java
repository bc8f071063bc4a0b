/*
 * Acts on the platform's reply for the player and activity ID held in the request's data map. On
 * success it grants that activity's reward; on failure it sends the player a translated error.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class UserItemMinusExHandler extends AbstractPDUMessageHandler
{
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu)
	{
		// 返回结果
		byte[] body = message.body;
		IoBuffer buf = IoBuffer.allocate(body.length);
		buf.put(body).flip();
		
		@SuppressWarnings("unchecked")
		Map<String, Object> paramMap = (Map<String, Object>) sendPdu.data;
		GamePlayer player = (GamePlayer) paramMap.get("gamePlayer");
		// Both keys are read before the result check, so a missing activityId throws
		// NullPointerException on unboxing, whatever the platform answered.
		long activityId = (Long) paramMap.get("activityId");
		int result = buf.getInt();
		
		if(result != ErrorCodeDefData.SUCCESS){
			log.error("!!!!!!!!!!!!!!平台返回错误码:"+result);
			// A platform code with no entry in retMap falls back to ROLE_ERROR for the client.
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(retMap.get(Integer.valueOf(result)) == null ? ErrorCodeDefData.ROLE_ERROR : retMap.get(result),player);
			MessageHelper.sendMessage(player.session, errorMessage);
			return;
		}else{
			player.roleRewardModular.rewardWoldReward(activityId);
		}
	}
}
