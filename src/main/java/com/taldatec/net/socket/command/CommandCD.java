/*
 * Throttles a player's commands by sampling. Only every twentieth call is timed, and a sampled
 * call that arrives less than a second after the last accepted sample counts as a violation. Up to
 * five violations are tolerated. The sixth sends the player a server notice and rejects the
 * command, after which the counters start over. State lives in each instance across calls, and an
 * internal error resets it and lets the command through.
 */
package com.taldatec.net.socket.command;

import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.ServerManager;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 命令响应频度检测
 */
public class CommandCD {
    private final static Logger logger = LoggerFactory.getLogger(CommandCD.class);

    //本次登陆最后一次命令响应时间
    private long lastCommandTime = System.currentTimeMillis();
    //本次登陆违规次数
    private int violationTimes = 0;
    //命令总数
    private AtomicLong sumCommand = new AtomicLong(0);

    /**
     * 检测命令频率
     * @return 合法返回：true；非法：false
     */
    public boolean checkCommand(BasePlayer player) {
        try {
            // Calls 1–19, 21–39 and so on pass without timing. A passing sample returns before the
            // reset below, so the count keeps growing.
            if ((sumCommand.incrementAndGet()) % 20 != 0) {
                return true;
            }

            //达到最大时间间隔
            if (System.currentTimeMillis() - lastCommandTime >= 1000) {
                lastCommandTime = System.currentTimeMillis();
                return true;
            } else {
                violationTimes++;
                if (violationTimes <= 5) {
                    return true;
                }
                ServerManager.sendServerInfo(player, true, "您的操作过于频繁，请重新登陆");
                lastCommandTime = System.currentTimeMillis();
            }

            // Reached only after the sixth violation, because the one-second path has already
            // returned.
            violationTimes = 0;
            sumCommand = new AtomicLong(0);
        } catch (Exception e) {
            logger.error("消息频率检测出现异常！！！！！", e);
            lastCommandTime = System.currentTimeMillis();
            violationTimes = 0;
            sumCommand = new AtomicLong(0);
            return true;
        }

        return false;
    }
}
