/*
 * Hands DelayTasks to the executor through a queue, with an isRunning flag so one caller drains it
 * at a time. Scheduling does not wait for a task to run, so draining empties the queue at once:
 * each head is scheduled, polled, and the next taken, and the queue only fixes the order in which
 * tasks reach the scheduler.
 */
package com.taldatec.net.execution;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 延时任务队列
 * 
 *
 */
public class DelayTaskQueue {
	
	/**
	 * 延时任务执行器
	 */
	private DelayTaskExecutor delayTaskExecutor;

	/**
	 * 任务队列
	 */
	private ConcurrentLinkedDeque<DelayTask> queue;

	/**
	 * 延时任务运行状态
	 */
	private AtomicBoolean isRunning;

	public DelayTaskQueue(final DelayTaskExecutor delayTaskExecutor) {
		this.delayTaskExecutor = delayTaskExecutor;
		this.queue = new ConcurrentLinkedDeque<DelayTask>();
		this.isRunning = new AtomicBoolean(false);
	}

	/**
	 * 入延时任务队列
	 */
	public void getIn(final DelayTask delayTask) {
		queue.offer(delayTask);
		if (isRunning.compareAndSet(false, true)) {
			execTask();
		}
	}

	/**
	 * 出延时任务队列
	 */
	public void getOut() {
		queue.poll();
		execTask();
	}

	/**
	 * 执行延时任务队列
	 */
	public void execTask() {
		DelayTask delayTask = queue.peek();
	    if (delayTask != null) {
	    	delayTaskExecutor.execute(delayTask);
	    	// getOut polls this task and calls execTask again, so draining n queued tasks nests
	    	// about 2n calls deep.
	    	getOut();
	    } else {
	        // Same clear-then-recheck as the other queues, so a task offered while the flag was
	        // still set is not left waiting.
	        isRunning.set(false);
	        delayTask =  queue.peek();
	        if (delayTask != null && isRunning.compareAndSet(false, true)) {
	        	delayTaskExecutor.execute(delayTask);
	        	getOut();
	        }
	    }
	}

}
