/*
 * Gives MINA a new ProtoBufCommandDecoder on every call. getEncoder returns null, and outgoing
 * data is written as the IoBuffers that MessageHelper already builds.
 */
package com.taldatec.net.socket.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 说明：请求命令的编解码工厂，用于产生编码器和解码器
 */

public class ProtoBufCommandCodecFactory implements ProtocolCodecFactory {

	@Override
	public ProtocolDecoder getDecoder(IoSession iosession) throws Exception {
		return new ProtoBufCommandDecoder();
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession iosession) throws Exception {
		return null;
	}
}
