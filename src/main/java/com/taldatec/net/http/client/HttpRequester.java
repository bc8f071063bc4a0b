/*
 * Performs a blocking HTTP request and returns the whole body as a string. send() encodes the
 * parameter map as a form query and appends it to the URL for GET or writes it as the body for
 * other methods. It copies caller headers, reads the response stream and decodes it with the
 * charset from Content-Type. The default encoding drives both query encoding and the fallback
 * response charset.
 */
package com.taldatec.net.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * @describe:http 请求发送 (HttpURLConnection, JVM的http.proxyHost/http.proxyPort设置生效)
 */
public class HttpRequester {
	/**
	 * Starts as the JVM default charset; setDefaultContentEncoding replaces it for later sends.
	 */
	private String defaultContentEncoding = Charset.defaultCharset().name();

	/**
	 * 发送请求: GET参数拼在URL后, 其他方法参数作为表单包体发送
	 * @param urlString 地址
	 * @param method GET/POST
	 * @param parameters 参数, 可为null
	 * @param propertys 请求头, 可为null
	 */
	public HttpResponse send(String urlString, String method, Map<String, String> parameters, Map<String, String> propertys) throws IOException {
		String query = null;
		if (parameters != null && !parameters.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null values are sent as empty strings, so {a=1, b=null} encodes as a=1&b= in map
				// iteration order.
				sb.append(URLEncoder.encode(entry.getKey(), defaultContentEncoding)).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), defaultContentEncoding));
			}
			query = sb.toString();
		}
		boolean get = "GET".equalsIgnoreCase(method);
		if (get && query != null) {
			urlString += (urlString.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		try {
			// HttpURLConnection rejects method names it does not know with ProtocolException.
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			if (propertys != null) {
				for (Map.Entry<String, String> entry : propertys.entrySet()) {
					conn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (!get && query != null) {
				byte[] data = query.getBytes(defaultContentEncoding);
				conn.setDoOutput(true);
				// setRequestProperty replaces any Content-Type the caller supplied in propertys.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + defaultContentEncoding);
				try (OutputStream os = conn.getOutputStream()) {
					os.write(data);
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// getInputStream throws IOException for error status codes, so those responses surface
			// as exceptions rather than a body.
			try (InputStream is = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) > 0) {
					bytes.write(buf, 0, n);
				}
			}
			return new HttpResponse(new String(bytes.toByteArray(), charset(conn.getContentType())));
		} finally {
			// disconnect runs even when the request fails, releasing the connection.
			conn.disconnect();
		}
	}

	/**
	 * 响应Content-Type中的charset, 没有则用默认编码
	 */
	private String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				// The parameter name matches case-insensitively and quotes are stripped, so
				// charset="UTF-8" yields UTF-8.
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return defaultContentEncoding;
	}

	public void setDefaultContentEncoding(String defaultContentEncoding) {
		this.defaultContentEncoding = defaultContentEncoding;
	}
}
