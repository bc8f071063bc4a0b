/*
 * Base for client request handlers. execute filters a message by client sequence and rate,
 * resolves the player's module from the subclass's second type argument, and queues a task on the
 * player's request queue. That task runs a command check and then the subclass's exec, and records
 * the processing time. Its finally block sends a queue confirmation unless the queue state says
 * not to. When replies are already cached for a repeated sequence, they are resent instead of
 * running the command again.
 */
package com.taldatec.net.socket.command;

import com.taldatec.dao.sql.logic.message.MessageLogManager;
import com.taldatec.logicserver.LogicServer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.util.bag.CheckCommand;
import com.taldatec.net.execution.Task;
import com.taldatec.net.execution.TaskQueue;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.LoggerProxy;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RequestCommand<T extends BasePlayer, M extends BaseModular>
		implements Command {
	protected Logger logger = LoggerFactory.getLogger(RequestCommand.class);


	public CountDownLatch fileLatch;

	/**
	 * 玩家命令任务
	 * <p>Title            : RequestCommand.java</p>
	 */
	class PlayerCommandTask extends Task {
		private Logger logger;
		private T player;
		private IMessage message;
		private IoSession session;
		private M modular;
		/**
		 * Kept as a field so the finally block can see whether the check passed, even when exec
		 * threw.
		 */
		private boolean bagCheckResult;

		public PlayerCommandTask(TaskQueue taskQueue, T gamePlayer,
				IMessage message, IoSession session, M baseModular) {
			super(taskQueue);

			this.player = gamePlayer;
			this.message = message;
			this.session = session;
			this.modular = baseModular;

			// Shadows the outer logger with a session-aware LoggerProxy, so this task's log lines
			// carry its session.
			logger = new LoggerProxy(LoggerFactory.getLogger(LogicServer.class),
					session).getProxy(Logger.class, Logger.class.getClassLoader(), new Class[] { Logger.class });
		}

		@Override
		protected void taskContent() throws Exception {
			try {
				bagCheckResult = CheckCommand.check(message.getMessageId(),
						player);
				// When the check fails, exec is skipped, but the finally block can still send the
				// confirmation.
				if (bagCheckResult) {
					long beginTime = System.currentTimeMillis();
					exec(session, message, player, modular);
					long endTime = System.currentTimeMillis();
					long processTime = endTime - beginTime;
					try {
						// A recording failure is logged here so it does not reach the outer catch.
						MessageLogManager.getInstance().recordReceiceMessage(message, processTime);
					}catch(Exception e) {
						logger.error("记录接收消息统计错误:", e);
					}
					
				}
			} catch (Exception e) {
				logger.error("请求消息处理出现异常：", e);
			} finally {
				// Returning inside finally skips the confirmation in two cases: an erating-join
				// task id after a passed check, and any time the queue's taskId is -1.
				if (C2S_CommandEnum.isEratingJoin(player.reqCommandTaskQueue
						.taskId)
						&& bagCheckResult) {
					return;
				}
				
				if (player.reqCommandTaskQueue.taskId == -1){
					return;
				}

				//必发确认消息
				IMessage confirmMessage = MessageHelper.buildQueueRepMessage(
						message.getMessageId(), null, player);
				MessageHelper.sendMessage(session, confirmMessage);

				logger.info("roleId : " + player.joinGameRoleId + " <finally>确认消息messageId："
						+ message.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
			}
		}

		@Override
		public int getTaskId() {
			return message.getMessageId();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute(BasePlayer basePlayer, IoSession session,
			IMessage message) throws Exception {
		logger.info("!!!~~~~~~~~~~~~~~~~~~接收消息:" + message + "    "+ basePlayer);
		int clientSequence = message.getClientSequence();
		
		ResponseCommandQueue responseCommandQueue = basePlayer.getRepCommandTaskQueue();
		//清理已经失效的响应消息
		responseCommandQueue.clearInvalidResponse(clientSequence);

		List<ResponseCommand> cacheGroupCommands = responseCommandQueue.getResponseCommandByClientSequence(clientSequence);
		// A cached group means this sequence was already answered. Its replies are resent on the
		// current session and the command does not run again.
		if (cacheGroupCommands != null) {
			responseCommandQueue.directExeResponseCommand(session, cacheGroupCommands);
			return;
		}

		// Matches the last accepted sequence but nothing is cached yet, so the message is treated
		// as a duplicate and dropped.
		if (basePlayer.getClientSequence() == clientSequence) {
			return;
		}

		// 玩家消息频率检测，即关键字所谓的外挂检测
		if (!basePlayer.commandCD.checkCommand(basePlayer)) {
			return;
		}

		basePlayer.setClientSequence(clientSequence);

		try {
			// 取得请求泛形
			Type genType = this.getClass().getGenericSuperclass();
			Class modularClass = (Class<? extends BaseModular>) ((ParameterizedType) genType)
					.getActualTypeArguments()[1];

			M modular = (M) basePlayer.getModular(modularClass);
			// A missing module is loaded only for a player with a positive joinGameRoleId;
			// otherwise exec receives null.
			if (modular == null) {
				if (basePlayer.joinGameRoleId > 0) {
					basePlayer.loadModular(modularClass);
					modular = (M) basePlayer.getModular(modularClass);
				}
			}
			new PlayerCommandTask(basePlayer.reqCommandTaskQueue, (T) basePlayer,
					message, session, modular).getIn();
		} catch (Exception e) {
			logger.error("消息处理出现异常：", e);
		}
	}

	/**
	 * Waits at most ten minutes for fileLatch when it is set. An interruption is printed, not
	 * rethrown.
	 */
	private void awaitFileWrite() {
		if (fileLatch != null) {
			try {
				fileLatch.await(10L, TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public abstract void exec(IoSession session, IMessage message, T player, M baseModular)
			throws Exception;

}
