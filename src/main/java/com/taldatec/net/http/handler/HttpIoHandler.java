/*
 * Bridges MINA session events to one IHttpHandler, which turns each decoded request into a
 * response. The session is closed once that response is written. A null response leaves the
 * session open until it goes idle or fails.
 */
package com.taldatec.net.http.handler;

import com.taldatec.net.http.codec.HttpRequestMessage;
import com.taldatec.net.http.codec.HttpResponseMessage;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * @describe:http 处理
 */
public class HttpIoHandler extends IoHandlerAdapter {
	private IHttpHandler handler;

	public HttpIoHandler(IHttpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void sessionOpened(IoSession session) {
		// A session idle for 60 seconds in both directions triggers sessionIdle, which closes it.
		session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, 60);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		// 由 协议层  已解析成完整的request message
		HttpRequestMessage request = (HttpRequestMessage) message;
		HttpResponseMessage response = handler.handle(request);

		if (response != null) {
			// CLOSE shuts the session when the write completes, so each connection serves a single
			// request.
			session.write(response).addListener(IoFutureListener.CLOSE);
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		session.close(false);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		session.close(false);
	}
}
