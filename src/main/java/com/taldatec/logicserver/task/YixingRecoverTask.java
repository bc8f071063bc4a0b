/*
 * Periodic task on the default delay-task queue that walks the online players and asks each one's
 * finance module to recover the YIXING resource. Each player is handled inside its own try block,
 * so a failure for one player is logged with that player and the loop carries on with the rest.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异星点恢复
 */
public class YixingRecoverTask extends DelayTask {

    private static final Logger logger = LoggerFactory.getLogger(EnergyRecoverTask.class);

    /**
     * initialDelay, period and isRepeat go straight to DelayTask together with the shared default
     * queue.
     */
    public YixingRecoverTask(long initialDelay, long period, boolean isRepeat) {
        super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
    }

    @Override
    protected void taskContent() throws InterruptedException {
        List<BasePlayer> basePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();

        for (BasePlayer basePlayer : basePlayerList) {
            try {
                // The cast expects every online player to be a GamePlayer; a ClassCastException
                // ends up in the catch below.
                GamePlayer gamePlayer = (GamePlayer) basePlayer;
                gamePlayer.financeModular.recover(FinanceType.YIXING);

            } catch (Exception e) {
                logger.error(FinanceType.YIXING + " 恢复出现异常 : player = " + basePlayer, e);
            }
        }
    }
}
