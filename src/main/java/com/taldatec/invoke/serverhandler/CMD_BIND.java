/*
 * Handles a bind request from a connected gateway. The PDU body is copied into a buffer and read
 * field by field, and the fields are written to the erating_log logger with the password masked. A
 * success reply is then sent back on the same session through the shared EratingClient.
 */
package com.taldatec.invoke.serverhandler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingClient;
import com.taldatec.invoke.erating.EratingClientHandler;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.invoke.erating.PDUMessageUtil;
import com.taldatec.net.util.SpringContextHolder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 绑定 游戏服绑定
 */
public class CMD_BIND implements ServerPDUMessageHandler {

	protected static Logger log = LoggerFactory.getLogger("erating_log");
	@Override
	public void handlerMessage(PDUMessage message, IoSession session) {
		
		// The buffer is sized exactly to the body and flipped, so reads start at position zero. A
		// body shorter than the fixed layout makes one of the following gets throw, and this
		// method does not catch it.
		IoBuffer buffer = IoBuffer.allocate(message.body.length);
		buffer.put(message.body).flip();
		
		String Gateway_Code = EratingClientHandler.getString32(buffer);
		// 读取以推进缓冲区位置，不写入日志
		String Gateway_Password = EratingClientHandler.getString32(buffer);
		// Each read advances the buffer position, so the fields must be read in this order. The
		// MAC is read with a length of 12, and the two pad fields are read only to reach
		// Server_ID.
		String MAC = EratingClientHandler.getString(buffer,12);
		byte Reconnect_Flag = buffer.get();
		byte Pad = buffer.get();
		int Pad1 = buffer.getUnsignedShort();
		long Server_ID = buffer.getUnsignedInt();
		
		log.error(String.format("Gateway_Code : %s | "
				+ "Gateway_Password : %s | "
				+ "MAC : %s | "
				+ "Reconnect_Flag : %s | "
				+ "Pad : %s | "
				+ "Pad1 : %s | "
				+ "Server_ID : %s", 
				Gateway_Code,
				"******",
				MAC,
				Reconnect_Flag,
				Pad,
				Pad1,
				Server_ID));
		
		EratingClient client = SpringContextHolder.getEratingClient();
		log.error("充值回调端口绑定返回  gameId:"+message.gameId +"  gatewayId:"+message.gatewayId +" sequenceId:"+message.sequenceId+" version:"+message.version);
		// The reply copies the request's game, gateway, sequence and version values, so it carries
		// the same identifiers as the request it answers.
		PDUMessage retMsg = PDUMessage.createMessage(536870913L, message.gameId, message.gatewayId, message.sequenceId, message.version);
		retMsg.body = PDUMessageUtil.getResultCodeBody(ErrorCodeDefData.SUCCESS);
		client.sendMessage(retMsg,session);
	}

}
