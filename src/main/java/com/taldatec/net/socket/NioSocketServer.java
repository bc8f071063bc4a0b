/*
 * Configures and starts a MINA acceptor for the game server with a protobuf codec, then a
 * worker-thread executor, then NioHandler with the default server listener and interceptor.
 * Reader-idle events from this acceptor drive the heartbeat-miss check. The acceptor and the other
 * setters must be filled in before start(). getMaxDelayDetectCount supplies the default server
 * listener's disconnect threshold.
 */
package com.taldatec.net.socket;

import com.taldatec.net.socket.codec.ProtoBufCommandCodecFactory;
import com.taldatec.net.socket.handler.NioHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NioSocketServer {
    private NioSocketAcceptor acceptor;

    private int port;
    private int workThreadCount;
    /**
     * Reader-idle time in seconds; also the divisor in setDelayDetectTime.
     */
    private int idleTime;
    private int delayDetectTime;
    /**
     * Consecutive reader-idle events tolerated before the default server listener closes a
     * session; it stays 5 unless setDelayDetectTime recomputes it.
     */
    private int maxDelayDetectCount = 5;
    private int maxSession;
	private static final Logger log = LoggerFactory.getLogger(NioSocketServer.class);

    public NioSocketAcceptor getAcceptor() {
        return acceptor;
    }

    public static void main(String[] args) {
    	System.out.println(Long.toHexString(268435457));
    }
    public void start() throws IOException {
        try {
        	log.info("server starting......");        
            acceptor.getFilterChain().addLast("protocol",
                    new ProtocolCodecFilter(new ProtoBufCommandCodecFactory()));
            acceptor.getFilterChain().addLast("exceutor",
                    this.getExecutorFilter());
            acceptor.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE,
                    this.idleTime); //设置读取信息超时时间(通道空闲时间) 单位：秒,超过这个时间调用LifecycleListener.DEFAULT_SERVER_LIFECYCLE_LISTENER.onChanelIdle

            /**写超时5秒*/
            acceptor.getSessionConfig().setWriteTimeout(5);
            acceptor.setHandler(new NioHandler(
                    LifecycleListener.DEFAULT_SERVER_LIFECYCLE_LISTENER,
                    MessageInterceptor.DEFAULT_SERVER_MESSAGE_INTERCEPTOR,
                    this.maxSession));

            // Address reuse lets the port be rebound while an old socket on it is still in
            // TIME_WAIT.
            acceptor.setReuseAddress(true);
            
            acceptor.bind(new InetSocketAddress(this.port));
            log.info("server start finish port:"+port);
        } catch (IOException e) {
            log.error("start logic server error", e);
            // On bind failure the acceptor is disposed before the exception is rethrown.
            this.stop();
            throw e;
        }
    }

    private ExecutorFilter getExecutorFilter() {
        // Same pool shape as the client's: no core threads, a maximum of workThreadCount, a
        // 30-second keep-alive, and threads named Server-Work-Thread-N counting from 1.
        ExecutorFilter executor = new ExecutorFilter(0, this.workThreadCount,
                30L, TimeUnit.SECONDS, new ThreadFactory() {
                    AtomicInteger count = new AtomicInteger(1);

                    public Thread newThread(Runnable r) {
                        return new Thread(r, "Server-Work-Thread-"
                                + count.getAndIncrement());
                    }
                });
        return executor;
    }

    public void stop() {
        if (this.acceptor != null) {
            this.acceptor.dispose();
        }
    }

    public void setAcceptor(NioSocketAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setWorkThreadCount(int workThreadCount) {
        this.workThreadCount = workThreadCount;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public void setDelayDetectTime(int delayDetectTime) {
        this.delayDetectTime = delayDetectTime;
        // This is integer division of seconds by seconds, so idleTime must already be set and
        // nonzero. For example, delayDetectTime 60 with idleTime 10 gives 6, and delayDetectTime
        // 25 with idleTime 10 gives 2.
        this.maxDelayDetectCount = this.delayDetectTime / this.idleTime;
    }

    public int getMaxDelayDetectCount() {
        return maxDelayDetectCount;
    }

    public void setMaxSession(int maxSession) {
        this.maxSession = maxSession;
    }

}
