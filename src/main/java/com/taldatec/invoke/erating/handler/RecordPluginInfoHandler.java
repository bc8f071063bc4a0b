/*
 * Reads the result code of a plugin-info report response and, when it differs from 1, logs it at
 * info level rather than as an error.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 插件日志上报handler
 */
public class RecordPluginInfoHandler extends AbstractPDUMessageHandler {
    @Override
    public void handleMessage(final PDUMessage responseMessage, final PDUMessage requestMessage) {
        byte[] byteArray = responseMessage.body;
        IoBuffer buffer = IoBuffer.allocate(byteArray.length);
        buffer.put(byteArray).flip();
        int resultCode = buffer.getInt();
        if (resultCode != 1) {
            log.info("RecordPluginInfoHandler resultCode = " + resultCode);
        }
    }

}
