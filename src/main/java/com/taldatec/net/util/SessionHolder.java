/*
 * Looks up a live session by its id in the map of sessions managed by the server's acceptor.
 */
package com.taldatec.net.util;

import org.apache.mina.core.session.IoSession;

/**
 * 按会话编号查找游戏端口上的客户端会话
 */
public class SessionHolder {

	/**
	 * 会话已断开时返回null
	 */
	public static IoSession getSession(long sessionId) {
		return SpringContextHolder.getServer().getAcceptor().getManagedSessions().get(sessionId);
	}
}
