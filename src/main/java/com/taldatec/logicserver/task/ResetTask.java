/*
 * Daily reset at a fixed hour and minute. For each user id with a front link it looks up the
 * player, and when the player has a role module whose canReset() holds and the link is still
 * there, it fires a Daily ResetEvent on the player's own listener context and records
 * LastResetTime. After the players, the same event goes to the global listener context once per
 * run.
 */
package com.taldatec.logicserver.task;

import com.taldatec.data.enumflag.EGlobalTimerType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.execution.TimePointTask;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Date;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 每日定时更新
 */
public class ResetTask extends TimePointTask {

    protected static final Logger logger = LoggerFactory.getLogger(ResetTask.class);

    public ResetTask(int hour, int minute, boolean isRepeat) {
        super(EGlobalTimerType.ResetTask, hour, minute, isRepeat);

    }

    @Override
    protected void exec() {
    	logger.error("每日定时更新开始。。。" + new Date());
        // Iteration is driven by the front-link map, while the player itself comes from
        // userIdPlayerPair, so ids without a player are skipped below.
        Set<Long> onlineUserIds = ApplicationContext.sessionContext.frontLinkToClients.keySet();

        for (long userId : onlineUserIds) {
        	GamePlayer gamePlayer = null;
            try {
                // 检查是否还在线
                if (!ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId)) {
                    continue;
                }
                // The cast expects the stored player to be a GamePlayer; a failure lands in the
                // per-player catch.
                gamePlayer = (GamePlayer) ApplicationContext.playerContext.userIdPlayerPair.get(userId);

                
                // 判断是否满足重置条件
                if (gamePlayer.roleModular != null && gamePlayer.roleModular.canReset() && ApplicationContext.sessionContext.frontLinkToClients.containsKey(userId)) {
                    // 触发重置事件 监听者中 重置事件的具体实现方法判断是否需要处理
                    gamePlayer.selfListenerContext.notifyEvent(new ResetEvent(1007, EResetType.Daily));
                    // 记录重置时间
                    gamePlayer.roleTimerModular.setTimer(RoleTimerType.LastResetTime);
                }
                
                
            } catch (Exception e) {
            	// gamePlayer is declared outside the try so this log can name the failing player;
            	// it is null when the failure came before the lookup.
            	logger.error("gamePlayer:" + gamePlayer + "------每日定时更新出现异常", e);
            }
        }
        
        // The global event is sent after the per-player loop and outside its try, so an exception
        // here ends exec before the closing log line.
        ListenerContext globalListenContext = SpringContextHolder.getBean("globalListenContext", ListenerContext.class);
        globalListenContext.notifyEvent(new ResetEvent(1007, EResetType.Daily));
        
        logger.error("每日定时更新结束。。。" + new Date());
    }
}
