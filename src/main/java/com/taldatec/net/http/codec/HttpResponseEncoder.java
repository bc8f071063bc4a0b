/*
 * Writes an HttpResponseMessage into one buffer: a status line, a content type with charset,
 * Content-Length, Connection: close, then the body.
 */
package com.taldatec.net.http.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * @describe:http 响应编码, 包体按defaultEncoding编码, 响应后连接由HttpIoHandler关闭
 */
public class HttpResponseEncoder extends ProtocolEncoderAdapter {
	public static String defaultEncoding = "UTF-8";

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		HttpResponseMessage response = (HttpResponseMessage) message;
		// Encoded before the head is built so that Content-Length counts bytes, not characters.
		byte[] body = response.getBody().getBytes(defaultEncoding);
		int code = response.getResponseCode();
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
		head.append("Content-Type: ").append(response.getContentType()).append("; charset=").append(defaultEncoding).append("\r\n");
		head.append("Content-Length: ").append(body.length).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		// The head holds only ASCII text, so ISO-8859-1 gives one byte per character.
		byte[] headBytes = head.toString().getBytes("ISO-8859-1");

		IoBuffer buf = IoBuffer.allocate(headBytes.length + body.length);
		buf.put(headBytes);
		buf.put(body);
		// flip sets the limit to the bytes written and rewinds, so the output is read from the
		// start.
		buf.flip();
		out.write(buf);
	}

	private static String reason(int code) {
		switch (code) {
		case 200:
			return "OK";
		case 404:
			return "Not Found";
		default:
			return "Error";
		}
	}
}
