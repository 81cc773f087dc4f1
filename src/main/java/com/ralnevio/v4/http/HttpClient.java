package com.ralnevio.v4.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

	private static final HttpClient instance = new HttpClient();

	/**
	 * Every caller shares one instance; the context is not kept.
	 */
	public static HttpClient getInstance(Context context) {
		return instance;
	}

	// Gives the response as text for String.class, else as its bytes; a status other than 2xx
	// throws.
	public <T> T request(Class<T> type, String url, String method, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				// The body is sent as UTF-8, with no content type set.
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = connection.getResponseCode();
			// Example: 204 and 299 pass; 301 and 404 throw.
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			// The whole body is held in memory, so a large apk needs heap to match.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return type.cast(type == String.class
					? bytes.toString(StandardCharsets.UTF_8) : bytes.toByteArray());
		} finally {
			// Runs on success and on every throw, including the status check.
			connection.disconnect();
		}
	}
}
