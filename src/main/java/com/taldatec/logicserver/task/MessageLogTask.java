/*
 * Delay task that, on each run, has the MessageLogManager singleton write its message log to file.
 */
package com.taldatec.logicserver.task;

import com.taldatec.dao.sql.logic.message.MessageLogManager;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageLogTask extends DelayTask {

	private static final Logger logger = LoggerFactory.getLogger(GrainRecoverTask.class);

	public MessageLogTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		// Exceptions are not caught here and leave taskContent.
		MessageLogManager.getInstance().logToFile();
	}

}
