package com.taldatec.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Calls the operator HTTP ports as an operator's tool would: a POST with form parameters. */
public final class Http {

	private Http() {
	}

	/** Posts the form to the path and returns the status code and the body as "code body". */
	public static String post(int port, String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setConnectTimeout(5000);
		c.setReadTimeout(30000);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		int code = c.getResponseCode();
		// Codes of 400 and above are read from the error stream, because HttpURLConnection's
		// getInputStream throws for them.
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The error stream can be null when no body was sent; then only the code is returned,
			// e.g. "500 ".
			if (in != null) {
				in.transferTo(body);
			}
			return code + " " + body.toString(StandardCharsets.UTF_8);
		}
	}
}
