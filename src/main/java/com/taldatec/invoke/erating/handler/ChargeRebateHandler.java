/*
 * Handler for charge rebate messages; its handleMessage does nothing with the message.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

/**
 * 活动回扣
 */
public class ChargeRebateHandler extends AbstractPDUMessageHandler {
	@Override
	public void handleMessage(PDUMessage message, PDUMessage requestMessage) {
	}
}
