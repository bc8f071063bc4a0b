/*
 * Reads the four-byte result code at the start of an unbind reply body and logs it at info level.
 * The request PDU is not used.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UnBindResHandler extends AbstractPDUMessageHandler {
    @Override
    public void handleMessage(PDUMessage message, PDUMessage sendPdu) {
        // 返回结果
        byte[] body = message.body;
        IoBuffer buf = IoBuffer.allocate(body.length);
        buf.put(body);
        buf.flip();
        int result = buf.getInt();
        log.info(String.format("unbind result : %s", result));
    }
}
