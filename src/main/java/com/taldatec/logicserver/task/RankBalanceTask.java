/*
 * Timed task, registered under EGlobalTimerType.RankBalanceTask for a given hour and minute, that
 * runs the rank module's rankBalance and logs when it starts and ends.
 */
package com.taldatec.logicserver.task;

import com.taldatec.data.enumflag.EGlobalTimerType;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.execution.TimePointTask;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜 定時結算
 */
public class RankBalanceTask extends TimePointTask {

    protected static final Logger logger = LoggerFactory.getLogger(RankBalanceTask.class);

    public RankBalanceTask(int hour, int minute, boolean isRepeat) {
        super(EGlobalTimerType.RankBalanceTask, hour, minute, isRepeat);
    }

    @Override
    protected void exec() {
        // Start and end are logged at error level with the current Date, so they show even when
        // lower levels are filtered.
        logger.error("排行榜结算开始。。。" + new Date());
        RankModular rankModular = SpringContextHolder.getBean("rankModular", RankModular.class);
        // An exception from rankBalance is not caught here and skips the closing log line.
        rankModular.rankBalance();
        logger.error("排行榜结算结束。。。" + new Date());

    }
}
