/*
 * Sends JSON by POST over HttpURLConnection and returns the response body as text. An IOException
 * causes the whole request to be repeated up to retryTimes more times before it is wrapped in a
 * JHException.
 */
package com.jh.net;

import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 访问服务的客户端：以 POST 发送 JSON，返回响应文本
 */
public class JHHttpClient {
	/**
	 * Times are in milliseconds, as HttpURLConnection expects.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;
	/**
	 * With the default of 0, a request is sent once.
	 */
	private int retryTimes = 0;

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * 失败后再试的次数
	 */
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public String request(String url, String json) throws JHException {
		return post(url, json, false);
	}

	/**
	 * 与 request 相同，但接受 gzip 压缩的响应
	 */
	public String requestGzip(String url, String json) throws JHException {
		return post(url, json, true);
	}

	private String post(String url, String json, boolean gzip) throws JHException {
		IOException last = null;
		// Makes retryTimes + 1 attempts; retryTimes 2 gives three. The first success returns at
		// once.
		for (int i = 0; i <= retryTimes; i++) {
			try {
				return doPost(url, json, gzip);
			} catch (IOException e) {
				last = e;
			}
		}
		// If retryTimes is negative, no attempt is made and the exception has a null cause.
		throw new JHException(last);
	}

	private String doPost(String url, String json, boolean gzip) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (gzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			OutputStream out = conn.getOutputStream();
			// A null json sends an empty body.
			out.write((json == null ? "" : json).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// A status other than 200 counts as an IOException, so it is retried like a network
			// error.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			// The body is unzipped whenever the server reports gzip, whichever method sent the
			// request.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
			// Always decoded as UTF-8, whatever charset the response declares.
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
