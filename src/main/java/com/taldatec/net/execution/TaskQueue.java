/*
 * Runs Tasks one after another on a TaskExecutor: getIn enqueues and, if the queue was idle,
 * starts the head task; each Task then calls getOut from its own finally to poll itself and start
 * the next. No thread blocks here, because the hand-off runs on the pool thread that finished the
 * task. isRunning and taskSequence let awaitTaskComplete wait up to ten minutes for the queue to
 * empty.
 */
package com.taldatec.net.execution;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务队列
 * 
 *
 */
public class TaskQueue {

	/**
	 * 任务执行器
	 */
	protected TaskExecutor taskExecutor;

	/**
	 * 任务队列
	 */
	protected ConcurrentLinkedDeque<Task> queue;

	/**
	 * 队列状态
	 */
	protected AtomicBoolean isRunning;

	/**
	 * 任务id
	 */
	public int taskId;

	/**
	 * 合并消息发送状态
	 */
	public AtomicBoolean sendCombine;

	/**
	 * 任务处理自增序
	 */
	public AtomicInteger taskSequence;

	/**
	 * 需要给任务时间处理的时长
	 */
	public long awaitTimePoint;

	public TaskQueue(final TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
		this.queue = new ConcurrentLinkedDeque<Task>();
		this.isRunning = new AtomicBoolean(false);
		this.sendCombine = new AtomicBoolean(false);
        this.taskSequence = new AtomicInteger(0);
	}

	/**
	 * 入任务队列
	 */
	public void getIn(final Task task) {
		queue.offer(task);
		if (isRunning.compareAndSet(false, true)) {
            // Raised only when this call starts an idle queue, while each finished queued task
            // lowers it.
            taskSequence.incrementAndGet();
			execTask();
		}
	}

	/**
	 * 出任务队列
	 */
	public void getOut() {
		if (queue == null) {
			return;
		}
		queue.poll();
		execTask();
	}

	/**
	 * 执行任务队列
	 */
	public void execTask() {
		Task task = queue.peek();
		if (task != null) {
			// The running task stays at the head until its getOut polls it, so peek keeps
			// returning it while it runs.
			taskId = task.getTaskId();
			taskExecutor.execute(task);
		} else {
			// Clearing the flag and peeking again covers a task offered by a thread that still saw
			// the flag set and so did not start it.
			isRunning.set(false);
			task =  queue.peek();
			if (task != null && isRunning.compareAndSet(false, true)) {
				taskExecutor.execute(task);
			}
		}
	}


    /**
     * 给任务较长时间处理
     */
    public void awaitTaskComplete() {
        // Worked case: while work stays pending, the first round sleeps 1 s and records the start,
        // each later round sleeps another second, so the wait gives up after about 601 s.
        if (awaitTimePoint > 0 && System.currentTimeMillis() - awaitTimePoint >= 10 * 60 * 1000) {
            awaitTimePoint = 0;
            return;
        }
        // Waits while a task is running or the counter is still positive.
        if (getIsRunning().get() || taskSequence.get() > 0) {
            try {
                Thread.sleep(1000);
                awaitTimePoint = awaitTimePoint == 0 ? System.currentTimeMillis() : awaitTimePoint;
                awaitTaskComplete();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            awaitTimePoint = 0;
        }
    }

    /**
     * 获取队列状态
     * @return
     */
    public AtomicBoolean getIsRunning() {
        return isRunning;
    }
}
