/*
 * Handles pushes the platform starts itself. It reads the leading int result and logs it at info
 * level only when it is not 1; no reply is sent.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 平台向logic进行的主动推送
 *
 */
public class AppMsgPushHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(message.body.length);
		b.put(message.body);
		b.flip();

		int result = b.getInt();

		if (result != 1) {
			// 处理錯誤的情況
			log.info("AppMsgPushHandler resultCode = " + result);
		}
	}
}
