/*
 * Receives a response and does nothing with it; both messages are ignored.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

public class HandsetHandler extends AbstractPDUMessageHandler {
    @Override
    public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {

    }

}
