/*
 * Base for work run on a TaskExecutor pool, optionally through a TaskQueue that runs tasks one
 * after another. run times taskContent and logs slow runs and exceptions, then in finally lowers
 * the queue's taskSequence and calls getOut, which removes this task from the head and starts the
 * next, so the next queued task starts only after this one ends.
 */
package com.taldatec.net.execution;

import com.taldatec.logicserver.util.GameUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务类
 *
 */
public abstract class Task implements Runnable {

    protected Logger logger = LoggerFactory.getLogger(Task.class);

    /**
     * 任务队列
     */
    protected TaskQueue taskQueue;

    /**
     * 入队列完毕的时间
     */
    protected long createTime;

    public Task(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * With no queue, run skips the hand-off in finally, and getIn must not be called because
     * taskQueue is null.
     */
    public Task() {
        this.createTime = System.currentTimeMillis();
    }

    /**
     * 入任务队列
     */
    public void getIn() {
        taskQueue.getIn(this);
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            taskContent();
            long end = System.currentTimeMillis();
            long interval = end - start;
            if (interval >= 1000L) {
                logger.info(toString() + ": " + "创建时间: " + new Date(createTime) + "处理用时: " + interval + "毫秒");
            }
        } catch (Exception e) {
            logger.error("定时任务执行出现异常：", e);
        } finally {
            if (taskQueue != null) {
                taskQueue.taskSequence.decrementAndGet();
                taskQueue.getOut();
            }
        }
    }

    /**
     * Default -1; TaskQueue copies this into taskId when it starts the task, so subclasses may
     * override it to show which task is running.
     */
    public int getTaskId() {
        return -1;
    }

    /**
     * 任务执行内容
     */
    protected abstract void taskContent() throws Exception;

    @Override
    public String toString() {
        return GameUtil.toString(this);
    }
}
