/*
 * Checks a logout reply and logs an error with the user and role IDs when the result is not
 * success.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserLogoutHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu) {

		// 返回结果
		byte[] body = message.body;
		IoBuffer buf = IoBuffer.allocate(body.length);
		buf.put(body).flip();
		
		// 客户端登录信息
		long roleId = message.roleId;
		long userId = message.userId;
		int result = buf.getInt();

		// 处理结果
		if (result != ErrorCodeDefData.SUCCESS) {
			log.error(String.format("user logout result : %s | %s | %s |", result, userId, roleId));
		}
	}
}
