/*
 * Reads the leading four-byte result code from the registration reply body into a local value.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserRegistWithIdHandler extends AbstractPDUMessageHandler
{
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu)
	{
		// 返回结果
		byte[] body = message.body;
        IoBuffer buf = IoBuffer.allocate(body.length);
        buf.put(body);
        buf.flip();
        Integer resultCode = buf.getInt();
	}
}
