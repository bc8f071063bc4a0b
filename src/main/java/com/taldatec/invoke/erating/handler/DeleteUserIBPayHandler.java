/*
 * Decodes a response holding a result code and an unsigned point-card balance, then logs both with
 * the role id taken from the original request.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class DeleteUserIBPayHandler extends AbstractPDUMessageHandler {

    @Override
    public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
        IoBuffer buffer = IoBuffer.allocate(responseMessage.body.length);
        buffer.put(responseMessage.body);
        buffer.flip();
        int result = buffer.getInt();
        // Read as unsigned into a long, so balances above Integer.MAX_VALUE stay positive.
        long lwLeftPointCard = buffer.getUnsignedInt();
        long roleId = (long) requestMessage.roleId;

        log.info(String.format("DeleteUserIBPayHandler result=%s,balance=%s,roleid=%s", result, lwLeftPointCard,
                roleId));

        if (result != 1) {
            return;

        }
    }
}
