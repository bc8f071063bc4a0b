/*
 * Maps each DelayTask's fields onto either a one-shot or a fixed-rate schedule on one
 * ScheduledThreadPoolExecutor, all in milliseconds.
 */
package com.taldatec.net.execution;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务执行器
 * 
 *
 */
public class DelayTaskExecutor {

	public final DelayTaskQueue defaultQueue = new DelayTaskQueue(this);

	public final ScheduledThreadPoolExecutor pool;

	public DelayTaskExecutor(final int corePoolSize) {
		pool = new ScheduledThreadPoolExecutor(corePoolSize);
	}

	/**
	 * 实现任务执行
	 * 
	 * @param delayTask
	 */
	public void execute(final DelayTask delayTask) {
		if (delayTask.isRepeat) {
			// Worked case: initialDelay 500 and period 60000 give runs at 0.5 s, 60.5 s, 120.5 s;
			// a run that overruns delays the next instead of overlapping it.
			pool.scheduleAtFixedRate(delayTask, delayTask.initialDelay, delayTask.period,TimeUnit.MILLISECONDS);
		} else {
			pool.schedule(delayTask, delayTask.initialDelay, TimeUnit.MILLISECONDS);
		}
	}

	public void stop() {
		if (!pool.isShutdown()) {
			pool.shutdown();
		}
	}

}
