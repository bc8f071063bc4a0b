/*
 * Timer task that wakes once a minute, aligned to the next minute boundary by DateUtil, and runs
 * exec when the current hour and minute match its own or when the global timer module reports a
 * missed run for its type, then records the run through setTimer. Construction reads
 * ApplicationContext.delayTaskExecutor, so init must have run, and each tick needs a
 * globalTimerModular bean from the Spring context.
 */
package com.taldatec.net.execution;

import com.taldatec.data.enumflag.EGlobalTimerType;
import com.taldatec.logicserver.modular.globaltimer.GlobalTimerModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;

/**
 * 指定时点任务
 */
public abstract class TimePointTask extends DelayTask {

    private int hour;

    private int minute;

    private EGlobalTimerType type;

    private boolean isRepeat;

    public TimePointTask(EGlobalTimerType type, int hour, int minute, boolean isRepeat) {
        // Construction only prepares the task; getIn puts it on the delay queue, and with isRepeat
        // false it runs a single time after the delay.
        super(ApplicationContext.delayTaskExecutor.defaultQueue, DateUtil.secondMillsBeforeNextMinute(),60 * 1000, isRepeat);
        this.type = type;
        this.hour = hour;
        this.minute = minute;
        this.isRepeat = isRepeat;
    }

    @Override
    protected void taskContent() throws InterruptedException {
        Date curDate = new Date();
        int curHour = Integer.parseInt(DateUtil.getHour(curDate));
        int curMinute = Integer.parseInt(DateUtil.getMinute(curDate));
        GlobalTimerModular globalTimerModular = SpringContextHolder.getBean("globalTimerModular", GlobalTimerModular.class);
        // Matching compares only hour and minute, so with hour 4 and minute 30 a repeating task
        // fires on the tick that falls in 04:30 each day; the missed check can also fire it at
        // other times.
        if ((hour == curHour && minute == curMinute) || globalTimerModular.isExecuteMissed(type, hour, minute)) {
            exec();
            globalTimerModular.setTimer(type, System.currentTimeMillis(), System.currentTimeMillis());
        }
    }

    protected abstract void exec();

}
