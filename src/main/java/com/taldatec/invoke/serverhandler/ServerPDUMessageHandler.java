/*
 * Contract for handlers of inbound PDU commands: each handler receives the decoded message and the
 * session to reply on.
 */
package com.taldatec.invoke.serverhandler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.session.IoSession;

/**
 * 游戏中心call-in（逻辑服接收）命令处理接口
 */
public interface ServerPDUMessageHandler {
	void handlerMessage(PDUMessage message,IoSession session);
}
