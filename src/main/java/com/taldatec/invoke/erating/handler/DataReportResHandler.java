/*
 * Handles the data-report reply. It reads the leading int result and logs it as an error when it
 * differs from SUCCESS; no player is involved.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 数据上报的处理
 */
public class DataReportResHandler extends AbstractPDUMessageHandler {


	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		byte[] body = message.body;

		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();

		int result = b.getInt();

		// 处理错误的情况
		if (result != ErrorCodeDefData.SUCCESS) {
			log.error( String.format("data report result : %s", result));
		}
	}

	public static void main(String[] args) {
		System.out.println( Long.toHexString(268448515));
	}
}
