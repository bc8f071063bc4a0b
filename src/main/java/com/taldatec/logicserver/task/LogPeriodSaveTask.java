/*
 * Delay task that calls LogUtil.periodSaveLog on each run to save log data on a period.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时保存日志
 * 
 * */
public class LogPeriodSaveTask extends DelayTask {

	private static Logger logger = LoggerFactory.getLogger(LogPeriodSaveTask.class);

	public LogPeriodSaveTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {

		try {
			LogUtil.periodSaveLog();
		} catch (Exception e) {
			// The exception is neither rethrown nor passed to the logger, so only this message is
			// recorded.
			logger.error("定时保存日志数据库错误");
		}

	}

}
