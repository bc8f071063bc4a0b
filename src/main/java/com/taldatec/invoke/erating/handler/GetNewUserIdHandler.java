/*
 * Accepts the new-user-id response and ignores it: the handler body is empty, so nothing is
 * decoded.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

/**
 * 获取唯一身份id handler
 */
public class GetNewUserIdHandler extends AbstractPDUMessageHandler {
    @Override
    public void handleMessage(final PDUMessage responseMessage, final PDUMessage requestMessage) {
    }
}
