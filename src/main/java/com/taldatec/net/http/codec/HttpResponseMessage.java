/*
 * Mutable response that a handler builds up: the code defaults to 200 and the type to text/plain,
 * and body text is appended in call order. The getters are package-private and read by the
 * encoder.
 */
package com.taldatec.net.http.codec;

/**
 * @describe:http 响应, 默认状态码200
 */
public class HttpResponseMessage {
	private int responseCode = 200;
	private String contentType = "text/plain";
	private final StringBuilder body = new StringBuilder();

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void appendBody(String s) {
		body.append(s);
	}

	int getResponseCode() {
		return responseCode;
	}

	String getContentType() {
		return contentType;
	}

	String getBody() {
		return body.toString();
	}
}
