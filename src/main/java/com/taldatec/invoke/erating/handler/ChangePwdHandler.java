/*
 * Handles the change-password reply. It reads the leading int result, which moves the buffer
 * forward but is not otherwise used.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 修改密码应答的消息处理
 *
 */
public class ChangePwdHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		byte[] body = message.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body).flip();
		
		@SuppressWarnings("unused")
		int result = b.getInt();
	}
}
