package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

public class UserItemMinusHandler extends AbstractPDUMessageHandler
{
	/**
	 * Responses of this type are accepted and ignored.
	 */
	@Override
	public void handleMessage(PDUMessage message, PDUMessage sendPdu)
	{
	}
}
