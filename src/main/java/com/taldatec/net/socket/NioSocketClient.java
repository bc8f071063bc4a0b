/*
 * Builds a MINA NIO connector with a protobuf codec and a worker-thread pool, wired to the default
 * client lifecycle listener and interceptor, and opens blocking connections with it. init() must
 * run before connect(); until then connect() returns null.
 */
package com.taldatec.net.socket;

import com.taldatec.net.socket.codec.ProtoBufCommandCodecFactory;
import com.taldatec.net.socket.handler.NioHandler;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class NioSocketClient {

    protected IoConnector connector;

    /**
     * Number of NIO processor threads passed to NioSocketConnector.
     */
    private int ioThreadCount = 2;

    private int workThreadCount = 2;

    private int maxSession = 1;

    public void init() {
        this.connector = new NioSocketConnector(this.ioThreadCount);

        // 设置连接超时时间
        this.connector.setConnectTimeoutMillis(10 * 1000L);
        // The codec is added first, so the executor stage and the handler receive decoded messages
        // rather than raw bytes.
        this.connector.getFilterChain().addLast(
                "protocol",
                new ProtocolCodecFilter(new ProtoBufCommandCodecFactory()));
        this.connector.getFilterChain().addLast("exceutor",
                this.getExecutorFilter());

        this.connector.setHandler(new NioHandler(
                LifecycleListener.DEFAULT_CLIENT_LIFECYCLE_LISTENER,
                MessageInterceptor.DEFAULT_CLIENT_MESSAGE_INTERCEPTOR,
                this.maxSession));
    }

    public IoSession connect(String ip, int port) {
        if (this.connector != null) {
            ConnectFuture future = connector.connect(new InetSocketAddress(ip,
                    port));
            // Waits, ignoring interrupts, for success, failure or the 10-second connect timeout;
            // the ip and port are then stored as session attributes under KEY_IP and KEY_PROT.
            future.awaitUninterruptibly();
            IoSession session = future.getSession();
            session.setAttribute("KEY_IP", ip);
            session.setAttribute("KEY_PROT", port);
            return session;
        }

        return null;
    }

    private ExecutorFilter getExecutorFilter() {
        // The pool has no core threads and at most workThreadCount threads. Idle workers end after
        // 30 seconds, and threads are named Client-Work-Thread-1, -2 and so on.
        ExecutorFilter executor = new ExecutorFilter(0, this.workThreadCount,
                30L, TimeUnit.SECONDS, new ThreadFactory() {
                    AtomicInteger count = new AtomicInteger(1);

                    public Thread newThread(Runnable r) {
                        return new Thread(r, "Client-Work-Thread-"
                                + count.getAndIncrement());
                    }
                });
        return executor;
    }
}
