/*
 * Hands every session the same decoder and encoder instance, pairing HttpRequestDecoder for input
 * with HttpResponseEncoder for output.
 */
package com.taldatec.net.http.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * @describe:http 编解码: 请求解码为HttpRequestMessage, HttpResponseMessage编码为响应
 */
public class HttpServerProtocolCodecFactory implements ProtocolCodecFactory {
	// 解码状态保存在session中, 可以共用
	private final ProtocolDecoder decoder = new HttpRequestDecoder();
	/**
	 * The encoder keeps no per-session fields, so one instance serves every session.
	 */
	private final ProtocolEncoder encoder = new HttpResponseEncoder();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
