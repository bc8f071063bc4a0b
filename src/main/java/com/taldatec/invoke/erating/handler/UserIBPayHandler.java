/*
 * Reads the result code from a payment reply and logs it as an error when it is anything other
 * than 1. Nothing else is done.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserIBPayHandler extends AbstractPDUMessageHandler {

    @Override
    public void handleMessage(PDUMessage message, PDUMessage sendPdu) {
    	// 返回结果
        byte[] body = message.body;
        IoBuffer buf = IoBuffer.allocate(body.length);
        buf.put(body);
        buf.flip();
        int result = buf.getInt();
        
        if(result != 1){
        	log.error(String.format("user ib pay handler result = %s ", result));
        }
    }

}
