/*
 * Starts the logic server process. main builds the Spring context from a fixed list of XML files
 * and loads debug parameters. It then starts the game socket server, the erating server and two
 * HTTP servers, schedules the recurring tasks, logs configuration and reloads the word filter, in
 * that order. Any exception along the way is logged and ends the process with exit status -1. The
 * static state field records whether the server is not started, not yet open or running;
 * socketStart sets it, and the public getter and setter let other code read or change it.
 */
package com.taldatec.logicserver;

import com.taldatec.dao.sql.logic.onlinestat.OnlineStatBean;
import com.taldatec.dao.sql.logic.onlinestat.OnlineStatDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.socket.EratingServer;
import com.taldatec.logicserver.modular.detail.DetailModular;
import com.taldatec.logicserver.modular.idgenerator.IDGeneratorModular;
import com.taldatec.logicserver.task.EnergyRecoverTask;
import com.taldatec.logicserver.task.EratingHandsetTask;
import com.taldatec.logicserver.task.FileWatchTask;
import com.taldatec.logicserver.task.GateWayTimedUpdateTask;
import com.taldatec.logicserver.task.GeneralWelfareAutoIncreTask;
import com.taldatec.logicserver.task.GrainRecoverTask;
import com.taldatec.logicserver.task.LogPeriodSaveTask;
import com.taldatec.logicserver.task.MessageLogTask;
import com.taldatec.logicserver.task.PowerRecoverTask;
import com.taldatec.logicserver.task.RankBalanceTask;
import com.taldatec.logicserver.task.ResetTask;
import com.taldatec.logicserver.task.SaveDataTask;
import com.taldatec.logicserver.task.TimedUpdateTask;
import com.taldatec.logicserver.task.ViewActivityTask;
import com.taldatec.logicserver.task.YixingRecoverTask;
import com.taldatec.logicserver.util.debug.DebugServer;
import com.taldatec.logicserver.util.inputfilter.WordFilter;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.HttpServer;
import com.taldatec.net.http.handler.EHttpHandlerType;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.ServerStateEnume;
import com.taldatec.net.util.DateUtils;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class LogicServer {
    private static final Logger log = LoggerFactory.getLogger(LogicServer.class);
    /**
     * Volatile so a value written through setState on one thread is seen by threads calling
     * getState; it reads NOT_START until socketStart assigns it.
     */
    private static volatile ServerStateEnume state = ServerStateEnume.NOT_START;

    public static void main(String[] args) {
        try {
            // Initialized first; socketStart later reads ApplicationContext.playerContext to count
            // the online players.
            ApplicationContext.init();

            // Created before every SpringContextHolder lookup below, and its reference is not
            // kept; beans such as eratingServer, jsonServer, gmServer and serverConfig are fetched
            // by name afterwards.
            new ClassPathXmlApplicationContext("applicationContext.xml", "logicserver.xml", "command.xml", "httpcommand.xml"
                    , "datamanager.xml", "eratingClient.xml", "dao.xml", "modular.xml", "eratingcommand.xml");

            // Must run before socketStart, which compares DebugServer.OPEN_TIME against the
            // current time.
            DebugServer.loadDebugServerParam();
            socketStart();
            eratingServerStart();
            httpStart();

            initTask();

            printConfigInfo();

            WordFilter.reload();
        } catch (Exception e) {
            log.error("服务器启动失败！！！", e);
            // Exits with -1 from whichever step threw, so servers already started by earlier steps
            // end with the process.
            System.exit(-1);
        }
    }

    private static void socketStart() throws Exception {
        SpringContextHolder.getServer().start();

        // Date.after is strict: with OPEN_TIME one hour ahead the state becomes NOT_OPEN, and with
        // it equal to or before now it becomes RUNNING; the socket server has already started in
        // either case.
        if (DateUtils.getDate(DebugServer.OPEN_TIME).after(new Date())) {
            state = ServerStateEnume.NOT_OPEN;
        } else {
            state = ServerStateEnume.RUNNING;
        }
        // Reported only after the socket server's start returned without throwing; the game ID
        // comes from the server config.
        SpringContextHolder.getEratingInvoker().dataReport(6,
                ErrorCodeDefData.SUCCESS,
                SpringContextHolder.getServerConfig().getGameId());

        OnlineStatBean bean = OnlineStatDataProvider.getInstance().getOnlineStatBean(SpringContextHolder.getServerConfig().getServerId());
        // Adds an online-stat row for this server ID only when none exists, seeded with the
        // current online player count; an existing row is left as it is.
        if(bean == null) {
            OnlineStatDataProvider.getInstance().addOnlineStatBean(new OnlineStatBean(SpringContextHolder.getServerConfig().getServerId(),
                    ApplicationContext.playerContext.getAllOnlinePlayers().size()));
        }
    }

    private static void eratingServerStart() throws Exception {
        final EratingServer eratingServer = SpringContextHolder.getContext().getBean("eratingServer", EratingServer.class);
        eratingServer.start();
    }

    private static void httpStart() throws Exception {
        // The JSON server starts first; if its start throws, the GM server is never started and
        // main exits.
        final HttpServer jsonServer = SpringContextHolder.getBean("jsonServer", HttpServer.class);
        jsonServer.start(EHttpHandlerType.Json);

        final HttpServer gmServer = SpringContextHolder.getBean("gmServer", HttpServer.class);
        gmServer.start(EHttpHandlerType.Gm);
    }

    private static void initTask() {
        final ServerConfig serverConfig = SpringContextHolder.getBean("serverConfig", ServerConfig.class);

        // getSaveDataPeriod is in seconds; multiplying by 1000L keeps the product long, so a
        // period of 300 becomes 300000 ms without int overflow.
        new SaveDataTask(DateUtil.secondMillsBeforeNextMinute(), serverConfig.getSaveDataPeriod() * 1000L, true).getIn();
        // Like most tasks here, it first waits DateUtil.secondMillsBeforeNextMinute() milliseconds
        // and then repeats, here every 5000 ms.
        new TimedUpdateTask(DateUtil.secondMillsBeforeNextMinute(), 5 * 1000, true).getIn();
        new PowerRecoverTask(DateUtil.secondMillsBeforeNextMinute(), ConstantDefData.RECOVER_POWER_TIME_PERIOD, true).getIn();
        new EnergyRecoverTask(DateUtil.secondMillsBeforeNextMinute(), ConstantDefData.RECOVER_ENERGY_TIME_PERIOD, true).getIn();
        new YixingRecoverTask(DateUtil.secondMillsBeforeNextMinute(), ConstantDefData.RECOVER_YIXING_TIME_PERIOD, true).getIn();
        // Takes an hour and minute from ConstantDefData instead of a delay and period, as
        // RankBalanceTask does below.
        new ResetTask(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT, true).getIn();
        new GateWayTimedUpdateTask(DateUtil.secondMillsBeforeNextMinute(), 15 * 1000, true).getIn();
        new ViewActivityTask(DateUtil.secondMillsBeforeNextMinute(), 60 * 1000, true).getIn();
        new RankBalanceTask(ConstantDefData.RANK_BALANCE_HOUR_LIMIT, ConstantDefData.RANK_BALANCE_MINUTE_LIMIT, true).getIn();
        new EratingHandsetTask(DateUtil.secondMillsBeforeNextMinute(), 40 * 1000, true).getIn();
        new GrainRecoverTask(DateUtil.secondMillsBeforeNextMinute(), 60000, true).getIn();
        // 30 * 60 * 1000 is 1800000 ms, half an hour.
        new MessageLogTask(DateUtil.secondMillsBeforeNextMinute(), 30 * 60 * 1000, true).getIn();

        // 热加载配置文件
        new FileWatchTask(SpringContextHolder.getDataManager().getXmlFilePath()).getIn();
        
        // 20 * 60 * 1000 gives 1200000 ms, twenty minutes.
        new LogPeriodSaveTask(DateUtil.secondMillsBeforeNextMinute(), 20 * 60 * 1000, true).getIn();
        
        // Unlike the other delay-and-period tasks, this uses a fixed first delay of 10 * 60 * 1000
        // = 600000 ms and then repeats every 3600000 ms; casting the first operand to long makes
        // both products long.
        new GeneralWelfareAutoIncreTask((long) 10 * 60 * 1000,
        		(long) 60 * 60 * 1000, true).getIn();
    }

    public static ServerStateEnume getState() {
        return state;
    }

    /**
     * Public, so code outside this class can change the state after startup; the volatile field
     * makes the change visible to other threads.
     */
    public static void setState(ServerStateEnume state) {
        LogicServer.state = state;
    }

    // 打印配置信息
    private static void printConfigInfo() {
        // Gated on INFO being enabled, but the lines below go through log.error, so they are
        // written at error level whenever INFO is on.
        if (!log.isInfoEnabled()) {
            return;
        }
        log.error("==================================================    ServerConfig    ==================================================");
        log.error(SpringContextHolder.getServerConfig().info());
        log.error("==================================================    服 务 器 ID 使 用 情 况     ==================================================");
        // Casts the named beans to their concrete classes to call info(); a bean of another type
        // would throw ClassCastException, which main catches before exiting.
        log.error(((IDGeneratorModular)SpringContextHolder.getBean("idGeneratorModular")).info());
        log.error("==================================================     流水号 使 用 情 况             ==================================================");
        log.error(((DetailModular)SpringContextHolder.getBean("detailModular")).info());
    }
}
