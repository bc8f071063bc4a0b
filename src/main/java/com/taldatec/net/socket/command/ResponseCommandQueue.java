/*
 * Caches reply tasks grouped by their message's client sequence, and decides at enqueue time
 * whether to send a reply now, send the whole group merged, or only cache it.
 * RequestCommand.execute calls clearInvalidResponse before looking up a sequence, so groups older
 * than the newest request are discarded. A cache hit is replayed through directExeResponseCommand.
 * The map and lists are concurrent collections, and reset empties the cache.
 */
package com.taldatec.net.socket.command;

import com.taldatec.net.socket.codec.MessageHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 响应消息回执队列。按客户端序号缓存响应消息，重复请求时直接重发缓存的响应。
 */
public class ResponseCommandQueue {

	private ConcurrentHashMap<Integer, List<ResponseCommand>> responseCommandCaches;
	private Logger logger = LoggerFactory.getLogger(ResponseCommandQueue.class);

	public ResponseCommandQueue() {
		this.responseCommandCaches = new ConcurrentHashMap<Integer, List<ResponseCommand>>();
	}

	public List<ResponseCommand> getResponseCommandByClientSequence(int clientSequence) {
		// Returns null, not an empty list, when the sequence has no cached group.
		return responseCommandCaches.containsKey(clientSequence) ? responseCommandCaches.get(clientSequence) : null;
	}

	public void getIn(ResponseCommand responseCommand) {
		int currentClientSequence = responseCommand.getMessage().getClientSequence();

		List<ResponseCommand> groupResponseCommands;

		// 缓存起来
		if (responseCommandCaches.containsKey(currentClientSequence)) {
			groupResponseCommands = responseCommandCaches.get(currentClientSequence);
		} else {
			groupResponseCommands = new CopyOnWriteArrayList<ResponseCommand>();
			responseCommandCaches.put(currentClientSequence, groupResponseCommands);
		}

		groupResponseCommands.add(responseCommand);

		// 可以直接发送了
		if (!responseCommand.getMessage().getOwner().reqCommandTaskQueue.sendCombine.get()) {
			if (responseCommand.getMessage().getOwner().reqCommandTaskQueue.taskId == -1) {
				responseCommand.run();
				logger.info("返回消息:" + responseCommand);
			}
		} else {
			responseCommand.getMessage().getOwner().reqCommandTaskQueue.sendCombine.set(false);
			List<IoBuffer> bufferList = MessageHelper.encode(groupResponseCommands);
			for (IoBuffer ioBuffer : bufferList) {
				responseCommand.getSession().write(ioBuffer);
			}
			logger.info("返回【合并】消息 " + bufferList.size() + " :" + groupResponseCommands);
		}
	}
	
	public void clearInvalidResponse (int clientSequence) {
		for(Iterator<Map.Entry<Integer, List<ResponseCommand>>> it = responseCommandCaches.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, List<ResponseCommand>> entry = (Map.Entry<Integer, List<ResponseCommand>>)it.next();
			int key = (int)entry.getKey();
			// Example: with keys 5, 6, 7 and 8 and sequence 7, keys 5 and 6 are removed.
			if (key < clientSequence) {
				it.remove();
			}
		}
	}

	public void directExeResponseCommand(IoSession session, List<ResponseCommand> groupResponseCommand) {
		if (groupResponseCommand == null || groupResponseCommand.size() == 0) {
			return;
		}

		for (ResponseCommand responseCommand : groupResponseCommand) {
			logger.info("!!!直接缓存返回");
			// Each reply is rebound to the caller's session and its run() is called directly
			// rather than getIn, which would add it to the cache again.
			responseCommand.setSession(session);
			responseCommand.run();
		}
	}

	public void reset() {
		responseCommandCaches.clear();
	}
}
