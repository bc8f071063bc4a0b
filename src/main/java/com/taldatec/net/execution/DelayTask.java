/*
 * Base for scheduled work: each task carries its own initial delay, period and repeat flag, in
 * milliseconds, and reaches a ScheduledThreadPoolExecutor through a DelayTaskQueue and
 * DelayTaskExecutor. run times taskContent, logs runs of one second or more with the creation
 * time, and logs exceptions instead of rethrowing them.
 */
package com.taldatec.net.execution;

import com.taldatec.logicserver.util.GameUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 延时任务类
 *
 */
public abstract class DelayTask implements Runnable {

    private Logger logger = LoggerFactory.getLogger(DelayTask.class);

    private DelayTaskQueue delayTaskQueue;

    private long createTime;

    /**
     * 开始延迟时间
     */
    public long initialDelay;

    /**
     * 任务执行周期
     */
    public long period;

    /**
     * When true the task repeats every period after initialDelay; when false period is ignored and
     * it runs once.
     */
    public boolean isRepeat;

    public DelayTask(DelayTaskQueue delayTaskQueue, long initialDelay, long period, boolean isRepeat) {
        this.delayTaskQueue = delayTaskQueue;
        this.initialDelay = initialDelay;
        this.period = period;
        this.isRepeat = isRepeat;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * 入延时任务队列
     */
    public void getIn() {
        delayTaskQueue.getIn(this);
    }

    @Override
    public void run() {
        // Catching here keeps a repeating task scheduled, since a periodic task that throws is
        // never run again by the scheduler.
        try {
            long start = System.currentTimeMillis();
            taskContent();
            long end = System.currentTimeMillis();
            long interval = end - start;
            if (interval >= 1000L) {
                logger.info(toString() + " : create : " + new Date(createTime) + " interval : " + interval);
            }
        } catch (Exception e) {
            logger.error("定时任务执行出现异常：", e);
        }
    }

    /**
     * 任务执行内容
     */
    protected abstract void taskContent() throws InterruptedException;

    @Override
    public String toString() {
        return GameUtil.toString(this);
    }
}
