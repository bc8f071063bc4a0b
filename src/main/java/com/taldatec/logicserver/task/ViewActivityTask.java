/*
 * Heartbeat that ticks every module of every online player, resident modules before transient
 * ones, then ticks each global module. Each tick has its own try, so one failing module stops
 * neither that player's other modules nor other players. The outer per-player catch only sees
 * errors outside a single tick, such as reading the module maps.
 */
package com.taldatec.logicserver.task;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳(驱动在线玩家模块和全局模块的tick)
 */
public class ViewActivityTask extends DelayTask {

    private static final Logger logger = LoggerFactory.getLogger(ViewActivityTask.class);

    public ViewActivityTask(long initialDelay, long period, boolean isRepeat) {
        super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period, isRepeat);
    }

    @Override
    protected void taskContent() throws InterruptedException {
        List<BasePlayer> basePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();

        for (BasePlayer basePlayer : basePlayerList) {
            try {
                for (BaseModular modular : basePlayer.residentModularPair.values()) {
                	try {
						// A failed tick is printed to the error stream, not the logger, and the
						// next module still runs.
						modular.tick();
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                }

                for (BaseModular modular : basePlayer.transientModularPair.values()) {
                	try {
						modular.tick();
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                }
            } catch (Exception e) {
                // Logs the player's joinGameRoleId so the failing player can be found.
                logger.error("玩家roleId:" + basePlayer.joinGameRoleId + "tick错误", e);
            }
        }
        // Global modules tick once per run, after all players.
        for (GlobalModular globalModular : ApplicationContext.globalModularList) {
        	try {
        		globalModular.tick();
			} catch (Exception e) {
				logger.error("全局模块tick错误", e);
			}  
        }
    }
}
