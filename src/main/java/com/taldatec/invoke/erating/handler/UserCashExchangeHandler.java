/*
 * Decodes the platform's reply to a cash exchange and logs every field at info level, with no
 * change to game state.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserCashExchangeHandler extends AbstractPDUMessageHandler
{
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu) {
        // 返回结果
        byte[] body = message.body;
        IoBuffer buf = IoBuffer.allocate(body.length);
        buf.put(body);
        buf.flip();
        // The layout is a 4-byte result at 0, an 8-byte exchange ID at 4, two 2-byte shorts at 12
        // and 14, then three 4-byte values at 16, 20 and 24, for 28 bytes in all.
        int result = buf.getInt();
        long exchangeId = buf.getLong();
        short flag = buf.getShort();
        short pad1 = buf.getShort();
        int totalExchange = buf.getInt();
        int buyerBalance = (int)buf.getUnsignedInt();
        int sellerBalance = (int)buf.getUnsignedInt();
        
        UserCashExchangeData reqData = (UserCashExchangeData) sendPdu.data;
        log.info(String.format("UserCashExchangeHandler:result=%s|" +
                        "exchangeId=%s|flag=%s|pad1=%s|totalExchange=%s|" +
                        "sellerBalance=%s|buyerBalance=%s|"
                ,result, exchangeId, flag, pad1, totalExchange, sellerBalance, buyerBalance));
    }
}
