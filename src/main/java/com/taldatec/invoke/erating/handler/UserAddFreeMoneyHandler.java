/*
 * Handles the platform's reply to a bound-currency add request, using the request PDU's data map
 * for the values that were sent. A failed result is logged with those request values. A successful
 * one is decoded from the reply body and logged.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 
 * <p>Title: UserAddFreeMoneyHandler</p>
 * <p>Description: 绑定元宝添加</p>
 */
public class UserAddFreeMoneyHandler extends AbstractPDUMessageHandler
{
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu)
	{
		// 返回结果
		IoBuffer buf = IoBuffer.allocate(message.body.length);
		buf.put(message.body).flip();
		
		int result = buf.getInt();
		
		// 请求对象
		IoBuffer sendBuf = IoBuffer.allocate(sendPdu.body.length);
		sendBuf.put(sendPdu.body).flip();
		@SuppressWarnings("unchecked")
		Map<String, Object> paramMap = (Map<String, Object>) sendPdu.data;
		Long detailId = (Long) paramMap.get("detailId");
		Long userId = (Long) paramMap.get("userId");
		Long roleId = (Long) paramMap.get("roleId");
		byte financeType = (Byte) paramMap.get("financeType");
		long addMount = (Long) paramMap.get("addMount");
		String playType = (String) paramMap.get("playType");
		
		if(result != ErrorCodeDefData.SUCCESS){
			log.error(String.format("user balanceInfo result : %s | %s | %s | %s | %s | %s | %s ",
					result,detailId, userId, roleId, financeType, addMount, playType));
			return;
		}else{
			// The success body after the 4-byte result holds an 8-byte detail ID at offset 4, then
			// four unsigned 4-byte fields at offsets 12, 16, 20 and 24, for 28 bytes in all.
			detailId = buf.getLong();
			userId = buf.getUnsignedInt();
			roleId = buf.getUnsignedInt();
			financeType = (byte) buf.getUnsignedInt();
            long balance = buf.getUnsignedInt();
            log.error(String.format("user balanceInfo result : %s | %s | %s | %s | %s | %s |",
            		result,detailId, userId, roleId, financeType, balance));
		}
		
		
	}
}
