/*
 * Handles the create-role-with-id reply. It reads the leading int result and logs it as an error
 * when it is not 1; no player is notified.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 创建角色协议的返回
 */
public class CreateRoleWithIdHandler extends AbstractPDUMessageHandler {


	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		byte[] body = message.body;

		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();

		int result = b.getInt();

		// 处理错误的情况
		if (result!= 1) {
			log.error(String.format( "create role with id result = %s", result));
		}
	}

}
