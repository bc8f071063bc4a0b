/*
 * Turns bytes gathered on a MINA session into HttpRequestMessage objects, one per complete
 * request. doDecode uses indexOf to find the blank line that ends the head, then waits until
 * Content-Length body bytes are present. When they are not, it rewinds the buffer so the
 * cumulative base class calls again with more data. Query-string parameters and then body
 * parameters are merged by putParameters into the same map as the headers, so a repeated name
 * collects its values in that order.
 */
package com.taldatec.net.http.codec;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * @describe:http 请求解码(HTTP/1.x): 头部收齐后按Content-Length读包体,
 * 查询串和包体中的参数 a=b&c=d 按defaultEncoding做URL解码后以"@a"存入headers (值去首尾空白)
 */
public class HttpRequestDecoder extends CumulativeProtocolDecoder {
	/**
	 * Static and shared, so changing it affects head, query and body decoding for every later
	 * request.
	 */
	public static String defaultEncoding = "UTF-8";

	private static final byte[] HEAD_END = { '\r', '\n', '\r', '\n' };

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		// Kept so that a request whose body is incomplete can be re-read from the start of its
		// head on the next call.
		int start = in.position();
		int headEnd = indexOf(in, start);
		if (headEnd < 0) {
			return false;
		}
		byte[] headBytes = new byte[headEnd - start];
		in.get(headBytes);
		String[] lines = new String(headBytes, defaultEncoding).split("\r\n");

		Map<String, String[]> headers = new HashMap<String, String[]>();
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				headers.put(lines[i].substring(0, colon).trim(), new String[] { lines[i].substring(colon + 1).trim() });
			}
		}
		// 包体未收齐则等待
		String[] contentLength = headers.get("Content-Length");
		int bodyLength = contentLength == null ? 0 : Integer.parseInt(contentLength[0]);
		// Bytes left after the head and its four-byte terminator; e.g. with limit 120 and the head
		// ending at 80, 36 remain, so a Content-Length of 40 rewinds and waits.
		if (in.limit() - headEnd - HEAD_END.length < bodyLength) {
			in.position(start);
			return false;
		}
		in.skip(HEAD_END.length);
		byte[] body = new byte[bodyLength];
		in.get(body);

		// 请求行: METHOD URI VERSION
		String[] requestLine = lines[0].split(" ");
		String uri = requestLine.length > 1 ? requestLine[1] : "";
		int query = uri.indexOf('?');
		String path = query < 0 ? uri : uri.substring(0, query);
		String context = path.startsWith("/") ? path.substring(1) : path;
		if (query >= 0) {
			putParameters(headers, uri.substring(query + 1));
		}
		if (bodyLength > 0) {
			putParameters(headers, new String(body, defaultEncoding));
		}
		out.write(new HttpRequestMessage(context, headers));
		return true;
	}

	private static void putParameters(Map<String, String[]> headers, String params) throws Exception {
		for (String param : params.split("&")) {
			if (param.isEmpty()) {
				continue;
			}
			int eq = param.indexOf('=');
			// Key and value are both URL-decoded and trimmed; e.g. "n=a+b&n=c" gives @n -> ["a b",
			// "c"], and a piece with no '=' stores an empty string.
			String key = "@" + URLDecoder.decode(eq < 0 ? param : param.substring(0, eq), defaultEncoding).trim();
			String value = eq < 0 ? "" : URLDecoder.decode(param.substring(eq + 1), defaultEncoding).trim();
			String[] old = headers.get(key);
			if (old == null) {
				headers.put(key, new String[] { value });
			} else {
				String[] values = Arrays.copyOf(old, old.length + 1);
				values[old.length] = value;
				headers.put(key, values);
			}
		}
	}

	/**
	 * 从from起查找头部结束标记"\r\n\r\n", 返回其位置, 没有返回-1
	 */
	private static int indexOf(IoBuffer in, int from) {
		// Reads with absolute get, so the buffer position does not move while searching.
		for (int i = from; i + HEAD_END.length <= in.limit(); i++) {
			int j = 0;
			while (j < HEAD_END.length && in.get(i + j) == HEAD_END[j]) {
				j++;
			}
			if (j == HEAD_END.length) {
				return i;
			}
		}
		return -1;
	}
}
