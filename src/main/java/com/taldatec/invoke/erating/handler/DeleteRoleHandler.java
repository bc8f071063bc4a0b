/*
 * Decodes a delete-role response body and logs an error unless its leading int result code equals
 * 1.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 删除角色handler
 */
public class DeleteRoleHandler extends AbstractPDUMessageHandler {
    @Override
    public void handleMessage(final PDUMessage message, final PDUMessage requestMessage) {
        byte[] byteArray = message.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray);
        // Flip moves the read position back to zero so the int is read from the start of the
        // copied body.
        buffer.flip();
        int result = buffer.getInt();
        if (result != 1) {
            log.error(String.format("delete role result = %s", result));
        }
    }

}
