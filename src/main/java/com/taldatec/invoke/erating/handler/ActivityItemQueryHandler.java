/*
 * Handler for batch activity item query replies; handleMessage ignores the reply entirely.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

/**
 * 批量读取活动物品信息
 */
public class ActivityItemQueryHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
		
	}
}
