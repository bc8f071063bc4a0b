/*
 * Wraps an SLF4J logger in a dynamic proxy that prefixes each logging call whose first argument is
 * a String with the session id and the KEY_PLAYER_ID attribute, then forwards the call to the real
 * logger.
 */
package com.taldatec.net.modular;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;

/**
 * 日志代理：在每条日志内容前加上会话id和玩家id
 */
public class LoggerProxy implements InvocationHandler {

	private final Logger logger;

	private final IoSession session;

	public LoggerProxy(Logger logger, IoSession session) {
		this.logger = logger;
		this.session = session;
	}

	public <T> T getProxy(Class<T> c, ClassLoader l, Class<?>[] i) {
		// The interface array decides which methods the proxy exposes; c.cast throws
		// ClassCastException if c is not among them.
		return c.cast(Proxy.newProxyInstance(l, i, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// 只改写以日志内容(String)开头的调用，如 info(String, ...)
		if (session != null && args != null && args.length > 0 && args[0] instanceof String) {
			args[0] = "[session:" + session.getId() + " player:" + session.getAttribute("KEY_PLAYER_ID") + "] " + args[0];
		}
		try {
			return method.invoke(logger, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so that callers see the logger's own exception.
			throw e.getCause();
		}
	}
}
