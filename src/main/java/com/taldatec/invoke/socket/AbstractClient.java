/*
 * Base for MINA TCP clients. init builds an NIO connector with a subclass-supplied codec, a worker
 * executor filter and the configured handler, then connects. Connecting runs on its own thread and
 * retries every five seconds until a connect succeeds or the server state is END. The result is
 * stored in the shared session field that send and destroy use. The default service listener
 * reconnects when a session is destroyed, unless that session carries a NO_RECONNECT attribute.
 */
package com.taldatec.invoke.socket;

import com.taldatec.logicserver.LogicServer;
import com.taldatec.net.socket.ServerStateEnume;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractClient {
	
	protected String ip;
	protected int port;
	// 主会话
	protected IoSession session;
	protected IoConnector connector;
	protected IoHandler ioHandler;
	/**
	 * The thread counts and threadName must be set before init, because init reads them when it
	 * builds the connector and the executor filter.
	 */
	protected int ioThreadCount = 4;
	protected int workThreadCount = 4;
	protected String threadName;
	
	protected boolean disconnected = false;
	
	protected static final Logger log = LoggerFactory.getLogger(AbstractClient.class);
	
	public void init() {
		
		connector = new NioSocketConnector(getIoThreadCount());
		connector.setConnectTimeoutMillis(10000L);
		connector.getFilterChain().addLast("protocol", new ProtocolCodecFilter(getProtocolCodecFactory()));
		connector.getFilterChain().addLast("exceutor", getExecutorFilter());
		connector.setHandler(getIoHandler());
		// getIoServiceListener as written always returns a new listener, so connect is reached
		// unless a subclass overrides it to return null.
		if(getIoServiceListener() != null) {
			connector.addListener(getIoServiceListener());
			connect();
		}
	}
	
	private ExecutorFilter getExecutorFilter() {
		// The pool has a core size of 0 and a maximum of workThreadCount, and idle threads end
		// after 30 seconds. Threads are named threadName-1, threadName-2 and so on.
		return new ExecutorFilter(0, getWorkThreadCount(), 30, TimeUnit.SECONDS, new ThreadFactory() {
			AtomicInteger count = new AtomicInteger(1);
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, getThreadName() + "-" + count.getAndIncrement());
			}
		});
	}
	
	/**
	 * The attempt runs on a new thread, so callers, including the listener callback, return at
	 * once while the attempt blocks on awaitUninterruptibly.
	 */
	protected void connect() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(true) {
					try {
						if(connector != null) {
							// If the connector is null or the server state is END, the loop breaks
							// without connecting.
							if(LogicServer.getState() != ServerStateEnume.END) {
								ConnectFuture future = connector.connect(new InetSocketAddress(getIp(), getPort()));
								future.awaitUninterruptibly();
								session = future.getSession();
								log.info(String.format("connect %s %s:%s success", getServerDesc(), getIp(), getPort()));
								onConnectSuccess(session);
							}
						}
						break;
					} catch (Exception e) {
						// A failed connect is logged and retried after five seconds. An interrupt
						// during the sleep is swallowed, and the loop continues.
						log.error(String.format("connect %s %s:%s fail", getServerDesc(), getIp(), getPort()),e.getMessage());
						
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e1) {
						}
					}
				}
			}
		}).start();
	}
	
	public void onConnectSuccess(IoSession session) {
		
	}
	
	/**
	 * Opens a separate session to ip:port without touching the main session field. When isBlocking
	 * is true, read operations are enabled on it so the caller can read synchronously. Returns
	 * null on failure.
	 */
	public IoSession getConnectionSession(boolean isBlocking) {
		IoSession session = null;
		try {
			ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
			future.awaitUninterruptibly();
			session = future.getSession();
			session.getConfig().setUseReadOperation(isBlocking);
		} catch (Exception e) {
			log.error("connect server fail!");
			log.error("",e);
			if(session != null) {
				session.close(true);
				session = null;
			}
		}
		return session;
	}
	
	/**
	 * Closes the main session immediately, then disposes and clears the connector. Because the
	 * connector is now null, any retry loop still running, or any reconnect started by the
	 * listener, ends without connecting.
	 */
	public void destroy() {
		if(session != null) {
			session.close(true);
			session = null;
		}
		if(connector != null) {
			connector.dispose();
			connector = null;
		}
	}
	
	public void send(Object message) {
		if(session != null) {
			session.write(message);
		}
	}
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public IoHandler getIoHandler() {
		return ioHandler;
	}

	public void setIoHandler(IoHandler ioHandler) {
		this.ioHandler = ioHandler;
	}

	public IoServiceListener getIoServiceListener() {
		return new DefaultIoServiceListener();
	}
	
	class DefaultIoServiceListener implements IoServiceListener {
		@Override
		public void serviceActivated(IoService service) throws Exception {
			
		}
		
		@Override
		public void serviceDeactivated(IoService service) throws Exception {
			
		}
		
		@Override
		public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
			
		}
		
		@Override
		public void sessionCreated(IoSession s) throws Exception {
			
		}
		
		@Override
		public void sessionDestroyed(IoSession s) throws Exception {
			log.warn(String.format("%s session is disconnected", getServerDesc()));
			// The listener thread waits five seconds, then marks the client disconnected and
			// reconnects. A session given the NO_RECONNECT attribute before it closes is not
			// reconnected.
			Thread.sleep(5000);
			disconnected = true;
			if(s.getAttribute("NO_RECONNECT") == null) {
				connect();
			}
		}
			@Override
		public void sessionClosed(IoSession s) throws Exception {
			
		}
		
	}
	
	public static final int MAX_OBJECT_SIZE = 1024 * 1024;
	
	public abstract ProtocolCodecFactory getProtocolCodecFactory();
	
	public abstract String getServerDesc();
	
	public static ObjectSerializationCodecFactory createObjectSerializationCodecFactory(int maxObjectSize) {
		ObjectSerializationCodecFactory objectSerializationCodecFactory = new ObjectSerializationCodecFactory();
		// maxObjectSize counts units of MAX_OBJECT_SIZE. For example, 2 gives a decoder limit of 2
		// * 1048576 = 2097152 bytes.
		objectSerializationCodecFactory.setDecoderMaxObjectSize(MAX_OBJECT_SIZE * maxObjectSize);
		return objectSerializationCodecFactory;
	}
	
	public int getIoThreadCount() {
		return ioThreadCount;
	}
	public void setIoThreadCount(int ioThreadCount) {
		this.ioThreadCount = ioThreadCount;
	}
	public int getWorkThreadCount() {
		return workThreadCount;
	}
	public void setWorkThreadCount(int workThreadCount) {
		this.workThreadCount = workThreadCount;
	}
	public String getThreadName() {
		return threadName;
	}
	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	
}
