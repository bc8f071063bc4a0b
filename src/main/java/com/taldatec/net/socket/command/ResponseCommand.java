/*
 * Task that writes one encoded reply to its session and records it in the message log, logging but
 * swallowing recording errors. Its getIn hands it to the ResponseCommandQueue given at
 * construction rather than to a task queue. The session can be replaced, so a cached reply can be
 * resent on a newer connection.
 */
package com.taldatec.net.socket.command;

import com.taldatec.dao.sql.logic.message.MessageLogManager;
import com.taldatec.net.execution.Task;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import org.apache.mina.core.session.IoSession;

/**
 * 响应命令事件
 */

public class ResponseCommand extends Task {
	private IMessage message; // 消息
	private IoSession session;
	private ResponseCommandQueue responseCommandQueue;

	public ResponseCommand(ResponseCommandQueue responseCommandQueue, IMessage message, IoSession session) {
		this.responseCommandQueue = responseCommandQueue;
		this.session = session;
		this.message = message;
	}
	
	@Override
	public void getIn() {
		responseCommandQueue.getIn(this);
	}

	@Override
	protected void taskContent() throws Exception {
		session.write(MessageHelper.encode(message));

		logger.info("返回消息:" + message);
		try {
			MessageLogManager.getInstance().recordSendMessage(message);
		} catch (Exception e) {
			logger.error("记录消息统计返回错误：", e);
		}
	}

	public IMessage getMessage() {
		return message;
	}

	public void setSession(IoSession session) {
		this.session = session;
	}
	
	public IoSession getSession() {
		return session;
	}

}
