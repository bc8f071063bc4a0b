/*
 * Runs CallableTasks from one queue strictly in order on a TaskExecutor's pool, blocking the
 * driving thread on each task's result before starting the next. The isRunning flag lets one
 * caller drive the loop; others that enqueue while it is set add their task and return at once.
 */
package com.taldatec.net.execution;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可继承Callable类队列，实现任务串行执行
 */
public class CallableTaskQueue {

    /**
     * ThreadPoolExecutor 线程池
     */
    private TaskExecutor taskExecutor;

    /**
     * 任务队列
     */
    private ConcurrentLinkedDeque<CallableTask> queue;

    /**
     * 队列状态
     */
    private AtomicBoolean isRunning;

    /**
     * 可继承Callable类队列
     */
    public CallableTaskQueue(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        this.queue = new ConcurrentLinkedDeque<CallableTask>();
        this.isRunning = new AtomicBoolean(false);
    }

    /**
     * 入任务队列
     */
    public void getIn(CallableTask callableTask) throws ExecutionException, InterruptedException {
        queue.offer(callableTask);
        // The caller that flips the flag drives execTask, so the thread that enqueues into an idle
        // queue blocks for every task, including those others add meanwhile.
        if (isRunning.compareAndSet(false, true)) {
            execTask();
        }
    }

    /**
     * 出任务队列
     */
    public void getOut() throws ExecutionException, InterruptedException {
        // Drops the head without running it, then drives the loop in this thread whatever
        // isRunning holds.
        queue.poll();
        execTask();
    }

    /**
     * 执行任务队列
     */
    public void execTask() throws ExecutionException, InterruptedException {

        while (true) {
        CallableTask callableTask = queue.peek();
        if (callableTask != null) {
            FutureTask<Boolean> futureTask = new FutureTask<Boolean>(callableTask);
            taskExecutor.execute(futureTask);
            // The task stays at the head while it runs and is polled only after it returns true;
            // the loop then takes the next head.
            if (futureTask.get()) {
                queue.poll();
                continue;
            }
        } else {
            // Clearing the flag and peeking again covers a task offered after the empty peek by a
            // thread that still saw the flag set and so returned without running it.
            isRunning.set(false);
            callableTask =  queue.peek();
            if (callableTask != null &&  isRunning.compareAndSet(false, true)) {
                FutureTask<Boolean> futureTask = new FutureTask<Boolean>(callableTask);
                taskExecutor.execute(futureTask);
                if (futureTask.get()) {
                    queue.poll();
                    continue;
                }
            }
        }
        return;
        }
    }

}
