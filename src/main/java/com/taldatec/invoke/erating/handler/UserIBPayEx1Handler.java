/*
 * Decodes a payment reply and logs it at info level. A failed result logs just the code and stops.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserIBPayEx1Handler extends AbstractPDUMessageHandler
{
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu)
	{
		
		// 返回结果
		byte[] body = message.body;
        IoBuffer buf = IoBuffer.allocate(body.length);
        buf.put(body);
        buf.flip();
        int result = buf.getInt();
        
        if(result != ErrorCodeDefData.SUCCESS){
        	log.info(String.format("user ib pay ex1 %s", result));
        	return;
        }
        
        // The success fields after the result are an 8-byte detail ID at offset 4, four unsigned
        // 4-byte values at 12 to 24, then two signed ints at 28 and 32, for 36 bytes in all.
        long detailId = buf.getLong();
        long userId = buf.getUnsignedInt();
        long gatingId = buf.getUnsignedInt();
        long costAmount = buf.getUnsignedInt();
        long balanceCount = buf.getUnsignedInt();
        int subjectId = buf.getInt();
        int balance = buf.getInt();
        
        
        log.info(String.format("user ib pay ex1 %s|%s|%s|%s|%s|%s|%s|%s", 
        		result, detailId, userId, gatingId, costAmount, balanceCount, subjectId, balance));
	}
	
}
