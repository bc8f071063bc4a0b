/*
 * Reads the result code of a rename-user response and logs it at info level; no player state is
 * changed.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class RenameUserHandler extends AbstractPDUMessageHandler {

    @Override
    public void handleMessage(final PDUMessage message, final PDUMessage requestMessage) {
        byte[] byteArray = message.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();
        int result = buffer.getInt();
        log.info(String.format("rename user result : %s", result));
    }
}
