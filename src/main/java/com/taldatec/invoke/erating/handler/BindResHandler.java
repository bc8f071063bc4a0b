/*
 * Handles the bind reply by reading the leading int result from the body and logging it at info
 * level; nothing else is done.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 应答绑定的消息处理
 *
 */
public class BindResHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		byte[] body = message.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		
		int result = b.getInt();
		log.info( String.format("bind result = %s", result));
	}

}
