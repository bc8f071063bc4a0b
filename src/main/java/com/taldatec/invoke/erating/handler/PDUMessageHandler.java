/*
 * Callback contract: a handler receives a platform response together with the request it answers.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

public interface PDUMessageHandler {
    void handleMessage(PDUMessage message, PDUMessage requestMessage);
}
