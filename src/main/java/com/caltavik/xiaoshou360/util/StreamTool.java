/*
 * Reads streams fully and posts form data over HttpURLConnection; post is what the login request
 * and the login check use.
 */
package com.caltavik.xiaoshou360.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamTool {
	/**
	 * 读完输入流并关闭，返回全部字节
	 */
	public static byte[] readInputStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 以表单方式POST参数，返回UTF-8的应答
	 */
	public static String post(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.getOutputStream().write(params.getBytes("utf-8"));
		try {
			// getInputStream throws an IOException for HTTP error statuses, so callers get an
			// exception rather than an error body; the connection is disconnected either way.
			return new String(readInputStream(conn.getInputStream()), "utf-8");
		} finally {
			conn.disconnect();
		}
	}
}
