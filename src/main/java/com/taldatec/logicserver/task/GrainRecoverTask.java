/*
 * Periodic task that calls recover() on the grain module of every online player. Players whose
 * grainModular is null are skipped, and an exception for one player is logged without stopping the
 * loop.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 粮草恢复
 */
public class GrainRecoverTask extends DelayTask {

    private static final Logger logger = LoggerFactory.getLogger(GrainRecoverTask.class);

    public GrainRecoverTask(long initialDelay, long period, boolean isRepeat) {
        super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
    }

    @Override
    protected void taskContent() throws InterruptedException {
        List<BasePlayer> basePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();

        for (BasePlayer basePlayer : basePlayerList) {
            try {
                GamePlayer gamePlayer = (GamePlayer) basePlayer;
                // The null check skips players without a grain module instead of letting the call
                // throw into the catch below.
                if(gamePlayer.grainModular != null) {
                	gamePlayer.grainModular.recover();
                }
            } catch (Exception e) {
                logger.error("粮草恢复错误", e);
            }
        }

    }
}
