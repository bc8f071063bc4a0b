/*
 * Wraps a unit of work that returns a Boolean so a CallableTaskQueue can run queued tasks one at a
 * time and wait for each result. call times taskContent, logs runs of one second or more with the
 * creation time, and turns any exception into a logged error.
 */
package com.taldatec.net.execution;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 可继承callable的任务类
 */
public abstract class CallableTask implements Callable<Boolean> {

    private Logger logger = LoggerFactory.getLogger(CallableTask.class);

    /**
     * 可继承callable的任务类队列
     */
    private CallableTaskQueue callableTaskQueue;

    /**
     * 入队列完毕的时间
     */
    private long createTime;

    public CallableTask(CallableTaskQueue callableTaskQueue ) {
        this.callableTaskQueue = callableTaskQueue;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * 入任务队列
     */
    public void getIn() throws ExecutionException, InterruptedException {
        callableTaskQueue.getIn(this);
    }

    @Override
    public Boolean call() throws Exception {
        // Starts as true, so when taskContent throws, or returns null and fails unboxing inside
        // the try, the task still reports true and the queue polls it.
        boolean result = true;
        try {
            long start = System.currentTimeMillis();
            result = taskContent();
            long end = System.currentTimeMillis();
            long interval = end - start;
            if (interval >= 1000L) {
                logger.info(toString() + ": " + "创建时间: " + new Date(createTime) + "处理用时: " + interval + "毫秒");
            }
        } catch (Exception e) {
            logger.error("任务执行出现异常：", e);
        }
        return result;
    }

    /**
     * 任务执行内容
     */
    protected abstract Boolean taskContent() throws Exception;
}
