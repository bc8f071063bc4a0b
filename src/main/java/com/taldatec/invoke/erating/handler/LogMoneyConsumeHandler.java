/*
 * Checks the result code of a money-consumption log response; any value other than 1 is logged as
 * an error together with the request's log id.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class LogMoneyConsumeHandler extends AbstractPDUMessageHandler {
    /*
     * 玩家身上有价货币增量、减少的日志
     */
    @Override
    public void handleMessage(final PDUMessage responseMessage, final PDUMessage requestMessage) {
        byte[] byteArray = responseMessage.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();
        int result = buffer.getInt();
        if (result != 1) {
            // The cast requires requestMessage.data to hold a Long or null.
            log.error(String.format("log money consume error, result=%s|logId=%s", result,
                    (Long) requestMessage.data));
        }
    }

}
