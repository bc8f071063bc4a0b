/*
 * TCP server for the erating protocol, built on a MINA NioSocketAcceptor that is injected through
 * a setter. start adds the EratingCodecFactory codec and a worker executor filter, and sets the
 * reader-idle time and write timeout. It then installs an NioHandler with the erating lifecycle
 * listener, message interceptor and session limit, and binds the port. The acceptor, port and the
 * other settings must be set before start; stop disposes the acceptor.
 */
package com.taldatec.invoke.socket;

import com.taldatec.invoke.erating.EratingCodecFactory;
import com.taldatec.net.socket.LifecycleListener;
import com.taldatec.net.socket.MessageInterceptor;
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

public class EratingServer {

	private NioSocketAcceptor acceptor;
	private int port;
	private int workThreadCount;
	private int idleTime;
	
	private static final Logger log = LoggerFactory.getLogger(EratingServer.class);
	
	private int maxSession;
	
	public void start() throws IOException {
		try {
			log.info("server starting......");
			// The codec is added before the executor, so messages are decoded on the I/O thread
			// and handlers then run on the worker pool.
			acceptor.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new EratingCodecFactory()));
			acceptor.getFilterChain().addLast("exceutor", getExecutorFilter());
			// MINA's setIdleTime is in seconds, so a session that receives nothing for idleTime
			// seconds is reported reader-idle to the handler.
			acceptor.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, idleTime);
			// The write timeout is 5 seconds.
			acceptor.getSessionConfig().setWriteTimeout(5);
			acceptor.setHandler(new NioHandler(LifecycleListener.ERATING_SERVER_LIFECYCLE_LISTENER, MessageInterceptor.ERATING_SERVER_MESSAGE_INTERCEPTOR, maxSession));
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(port));
			
			log.info("server erating start finish port:" + port);
		} catch (IOException e) {
			log.error("start logic server error", e);
			// On a bind failure the acceptor is disposed and the exception is rethrown, so the
			// caller sees the failure.
			stop();
			throw e;
		}
	}
	
	private ExecutorFilter getExecutorFilter() {
		return new ExecutorFilter(0, workThreadCount, 30, TimeUnit.SECONDS, new ThreadFactory() {
			AtomicInteger count = new AtomicInteger(1);
			@Override
			public Thread newThread(Runnable r) {
				// Worker threads are numbered from 1 in creation order.
				return new Thread(r, "Server-Work-Thread-" + count.getAndIncrement());
			}
		});
	}
	
	public void stop() {
		if(acceptor != null) {
			acceptor.dispose();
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

	public void setMaxSession(int maxSession) {
		this.maxSession = maxSession;
	}
}
