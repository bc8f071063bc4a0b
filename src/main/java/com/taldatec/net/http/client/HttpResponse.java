/*
 * Immutable holder for an HTTP response body, created only inside this package.
 */
package com.taldatec.net.http.client;

/**
 * @describe:http 请求的响应内容
 */
public class HttpResponse {
	private final String content;

	HttpResponse(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
