/*
 * Routes MINA session events to a LifecycleListener. The session cap is checked when a session
 * opens, and a MessageInterceptor sees each received message before the listener does. Exceptions
 * are only logged here; this handler does not close the session for them.
 */
package com.taldatec.net.socket.handler;

import com.taldatec.net.socket.LifecycleListener;
import com.taldatec.net.socket.MessageInterceptor;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MINA 事件处理: 把会话事件转给 LifecycleListener, 消息先经 MessageInterceptor;
 * maxSession 为本服务同时管理的最大会话数 (<= 0 不限制), 超出的新连接直接关闭.
 */
public class NioHandler extends IoHandlerAdapter {
	private static final Logger logger = LoggerFactory.getLogger(NioHandler.class);

	private final LifecycleListener lifecycleListener;
	private final MessageInterceptor messageInterceptor;
	private final int maxSession;

	public NioHandler(LifecycleListener lifecycleListener, MessageInterceptor messageInterceptor, int maxSession) {
		this.lifecycleListener = lifecycleListener;
		this.messageInterceptor = messageInterceptor;
		this.maxSession = maxSession;
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		// 新会话已计入 getManagedSessionCount
		int count = session.getService().getManagedSessionCount();
		// Example: with maxSession 100, the 101st concurrent session sees a count of 101 and is
		// closed before onChannelConnect; a maxSession of 0 or less skips the check.
		if (maxSession > 0 && count > maxSession) {
			logger.error("session count " + count + " over maxSession " + maxSession + ", close " + session.getRemoteAddress());
			// close(true) closes at once without flushing queued writes.
			session.close(true);
			return;
		}
		lifecycleListener.onChannelConnect(session);
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		// 拦截器返回true表示消息已处理
		if (messageInterceptor.intercept(message)) {
			return;
		}
		// Reached only when the interceptor returns false.
		lifecycleListener.onChannelRead(session, message);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		lifecycleListener.onChannelClose(session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		lifecycleListener.onChanelIdle(session, status);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// Logging only; the session stays as it is.
		logger.error("session " + session.getId() + " " + session.getRemoteAddress() + " exception", cause);
	}
}
