/*
 * Owns one ThreadPoolExecutor plus a default TaskQueue and CallableTaskQueue bound to it, and
 * submits Tasks and FutureTasks to that pool.
 */
package com.taldatec.net.execution;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器
 * 
 *
 */
public class TaskExecutor {

	public final TaskQueue defaultQueue = new TaskQueue(this);

	public final CallableTaskQueue defaultCallableTaskQueue = new CallableTaskQueue(this);

	/**
	 * 线程空闲时间为5分钟
	 */
	private final static int THREAD_POOL_IDLE_TIME_MINUTES = 5;

	/**
	 * 保存执行的指令
	 */
	public final ThreadPoolExecutor pool;

	public TaskExecutor(final int corePoolSize, final int maxPoolSize) {
		BlockingQueue<Runnable> poolQueue = new LinkedTransferQueue<Runnable>();
		// A ThreadPoolExecutor adds threads beyond corePoolSize only when its work queue refuses
		// an offer, and this unbounded queue accepts every offer, so extra work waits in the
		// queue.
		pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, THREAD_POOL_IDLE_TIME_MINUTES, TimeUnit.MINUTES, poolQueue);
	}

	/**
	 * 实现任务执行
	 * 
	 * @param task 执行的任务
	 */
	public void execute(final Task task) {
		pool.execute(task);
	}

	/**
	 * 实现任务执行
	 * 
	 */

	public void execute(final FutureTask futureTask){
		pool.execute(futureTask);
	}

	public void stop() {
		if (!pool.isShutdown()) {
			pool.shutdown();
		}
	}

}
