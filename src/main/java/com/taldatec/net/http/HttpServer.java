/*
 * Starts an Apache MINA TCP acceptor that decodes HTTP and passes each request to one of the
 * shared handlers in IHttpHandler, chosen by the type given to start. Setters configure the server
 * before start: port, open flag and encoding, where the encoding also sets the codec classes'
 * static defaults. A failed bind disposes the acceptor and rethrows the error, and stop disposes
 * the acceptor at any later point.
 */
package com.taldatec.net.http;

import com.taldatec.net.http.codec.HttpRequestDecoder;
import com.taldatec.net.http.codec.HttpResponseEncoder;
import com.taldatec.net.http.codec.HttpServerProtocolCodecFactory;
import com.taldatec.net.http.handler.EHttpHandlerType;
import com.taldatec.net.http.handler.HttpIoHandler;
import com.taldatec.net.http.handler.IHttpHandler;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe:http服务 启动
 */
public class HttpServer {
	private static final Logger logger = LoggerFactory.getLogger(HttpServer.class);
	private NioSocketAcceptor acceptor;
	private String encoding;
	private int port;
	// 是否启动
	private boolean isOpen;

	/**
	 * The codec defaults are static, so the last call here sets the encoding for every server in
	 * the process.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
		HttpRequestDecoder.defaultEncoding = encoding;
		HttpResponseEncoder.defaultEncoding = encoding;
	}

	public void setAcceptor(NioSocketAcceptor acceptor) {
		this.acceptor = acceptor;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * Returns silently unless setIsOpen(true) was called first, and builds a new acceptor on every
	 * call, replacing any acceptor set through setAcceptor.
	 */
	public void start(EHttpHandlerType httpHandlerType) throws IOException {
		if (!isOpen) {
			return;
		}
		try {
			logger.info(httpHandlerType + " server starting......");
			HttpIoHandler httpIoHandler = null;
			switch (httpHandlerType) {

			case Json:
				httpIoHandler = new HttpIoHandler(IHttpHandler.JSON_HTTP_HANDLER);
				break;
			case Gm:
				httpIoHandler = new HttpIoHandler(IHttpHandler.GM_HTTP_HANDLER);
				break;
			default:
				break;
			}
			acceptor = new NioSocketAcceptor();
			acceptor.getFilterChain().addLast("protocol",
					new ProtocolCodecFilter(new HttpServerProtocolCodecFactory()));
			acceptor.setHandler(httpIoHandler);
			// Lets the port be rebound right after a restart while old connections still linger in
			// TIME_WAIT.
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(port));
			logger.info(httpHandlerType + " server start finish port:" + port);
		} catch (IOException e) {
			logger.error("start " + httpHandlerType + " server error", e);
			// Releases the half-built acceptor before the failure is rethrown to the caller.
			stop();
			throw e;
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
	}

	public void stop() {
		if (acceptor != null) {
			acceptor.dispose();
		}
	}
}
