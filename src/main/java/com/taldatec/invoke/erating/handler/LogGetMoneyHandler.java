/*
 * Checks the result code of a money-gain log response and logs an error with the log id from the
 * request when it is not 1.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class LogGetMoneyHandler extends AbstractPDUMessageHandler {
    /*
     * 玩家身上有价货币 增量 减少的日志
     */
    @Override
    public void handleMessage(final PDUMessage responseMessage, final PDUMessage requestMessage) {
        byte[] byteArray = responseMessage.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();
        int result = buffer.getInt();
        if (result != 1) {
            // The cast requires requestMessage.data to hold a Long or null.
            log.error(String.format("log get money error, result=%s|logId=%s", result, (Long) requestMessage.data));
        }
    }
}
