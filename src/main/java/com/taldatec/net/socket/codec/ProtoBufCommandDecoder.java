/*
 * Turns accumulated bytes into messages for MINA. doDecode returns false to wait for more bytes
 * when no whole frame is buffered, and returns true after emitting one, so the base class calls it
 * again. A decode error closes the session immediately and is rethrown.
 */
package com.taldatec.net.socket.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 说明：请求命令的编解码器，负责向命令对象编码和解码
 */

public class ProtoBufCommandDecoder extends CumulativeProtocolDecoder {

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		try {
			IMessage m = MessageHelper.decode(in);
			if (null == m) {
				return false;
			}
			
			out.write(m);
			return true;
		} catch (Exception e) {
			log.error(String.format("Decode data error,will close session!"), e);

			// 解码错误则断开链接
			session.close(true);
			throw e;
		}
	}
	
	protected final static Logger log        = LoggerFactory.getLogger(ProtoBufCommandDecoder.class);

}
