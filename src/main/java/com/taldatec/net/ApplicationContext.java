/*
 * Holds the process-wide executors, player and session contexts and global module list as static
 * fields. init must run before any of these fields is read: it sizes every pool from the
 * cpuCoreNum entry in ./config.properties and creates both contexts, while stop shuts the five
 * executors down in a fixed order.
 */
package com.taldatec.net;

import com.taldatec.net.execution.DelayTaskExecutor;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.PlayerContext;
import com.taldatec.net.socket.SessionContext;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class ApplicationContext {

    public static PlayerContext playerContext;

    public static SessionContext sessionContext;

    /**
     * 客户端指令执行器
     */
    public static TaskExecutor commandExecutor;


    /**
     * 定时任务执行器
     */
    public static DelayTaskExecutor delayTaskExecutor;

    /**
     * 日志任务执行器
     */
    public static TaskExecutor logTaskExecutor;

    public static TaskExecutor chatTaskExecutor;

    public static TaskExecutor fileWatchExecutor;

    /**
     * 全局模块列表
     */
    public static List<GlobalModular> globalModularList = new ArrayList<GlobalModular>();

    public static void init() throws Exception {
        Properties properties = new Properties();
        properties.load(new FileInputStream("./config.properties"));
        // cpuCoreNum must exist and be an integer; a missing key throws a NullPointerException and
        // a non-number a NumberFormatException, both before any field is assigned.
        int cpuCoreNum = Integer.parseInt(properties.get("cpuCoreNum").toString());

        // Integer division: with cpuCoreNum 8 the command pool gets 4 core and 16 max threads and
        // the delay pool 2; below 4 the delay pool gets 0 core threads.
        commandExecutor = new TaskExecutor(cpuCoreNum / 2, 2 * cpuCoreNum);
        delayTaskExecutor = new DelayTaskExecutor(cpuCoreNum / 4);
        logTaskExecutor = new TaskExecutor(1, 2 * cpuCoreNum);
        chatTaskExecutor = new TaskExecutor(1, 2 * cpuCoreNum);
        fileWatchExecutor = new TaskExecutor(1, 2 * cpuCoreNum);
        playerContext = new PlayerContext();
        sessionContext = new SessionContext();
    }

    public static void stop() {
        // All five calls share one try block, so an exception in one skips the executors after it.
        try {
            commandExecutor.stop();
            delayTaskExecutor.stop();
            logTaskExecutor.stop();
            chatTaskExecutor.stop();
            fileWatchExecutor.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
