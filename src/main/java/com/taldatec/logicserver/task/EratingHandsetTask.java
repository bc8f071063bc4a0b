/*
 * Delay task that, on each run, calls handset() on the erating invoker taken from
 * SpringContextHolder; timing and repetition come from the constructor arguments.
 */
package com.taldatec.logicserver.task;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.util.SpringContextHolder;

public class EratingHandsetTask extends DelayTask {
    public EratingHandsetTask(long initialDelay, long period, boolean isRepeat) {
        super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
    }

    @Override
    protected void taskContent() throws InterruptedException {
        // Nothing is caught here, so any exception leaves taskContent.
        SpringContextHolder.getEratingInvoker().handset();
    }

}
