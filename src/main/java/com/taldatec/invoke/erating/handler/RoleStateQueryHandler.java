/*
 * Reads a role-state query response, made of a result code and an unsigned state value, and only
 * logs them.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class RoleStateQueryHandler extends AbstractPDUMessageHandler {

    @Override
    public void handleMessage(final PDUMessage responseMessage, final PDUMessage requestMessage) {
        byte[] byteArray = responseMessage.body;
        IoBuffer b = IoBuffer.allocate(byteArray.length);
        b.put(byteArray);
        b.flip();
        int result = b.getInt();
        // getUnsignedInt returns a long, keeping states above Integer.MAX_VALUE positive.
        long state = b.getUnsignedInt();
        log.info(String.format("role state query result : %s, state : %s", result, state));
    }

}
