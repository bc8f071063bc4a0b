/*
 * Carries a decoded request: its path without the leading slash or query, and one map holding both
 * header values and '@'-prefixed parameters.
 */
package com.taldatec.net.http.codec;

import java.util.Map;

/**
 * @describe:http 请求: context为不带开头"/"和查询串的路径, 请求头按原名保存, 参数以"@参数名"保存在headers中
 */
public class HttpRequestMessage {
	private final String context;
	private final Map<String, String[]> headers;

	HttpRequestMessage(String context, Map<String, String[]> headers) {
		this.context = context;
		this.headers = headers;
	}

	public String getContext() {
		return context;
	}

	public Map<String, String[]> getHeaders() {
		return headers;
	}

	/**
	 * 参数值, 没有该参数返回null
	 */
	public String getParameter(String name) {
		// For a repeated parameter only the first value, in arrival order, is returned.
		String[] values = headers.get("@" + name);
		return values == null ? null : values[0];
	}
}
