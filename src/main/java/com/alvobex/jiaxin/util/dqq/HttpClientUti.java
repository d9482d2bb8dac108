/*
 * Performs blocking HTTP GETs with HttpURLConnection, with 10-second connect and read timeouts.
 * Get reads the body through read, and the connection is disconnected in finally on every path.
 * Callers tell the three outcomes apart by null, a "fail:" prefix, or any other text.
 */
package com.alvobex.jiaxin.util.dqq;

import com.alvobex.jiaxin.JY_11dwApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求工具，需在子线程调用。
 */
public class HttpClientUti {
	private LoggerDqq mLogger = LoggerDqq.getLogger();

	/**
	 * GET 请求：返回码 200 时返回响应正文；其它返回码返回 "fail:" 加返回码和正文；
	 * 请求无法完成时返回 null。登录后的 token 放在请求头 token 中。
	 */
	public String Get(String url, JY_11dwApplication app) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (app != null && app.getToken() != null && app.getToken().length() > 0) {
				conn.setRequestProperty("token", app.getToken());
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return read(conn.getInputStream());
			}
			// The error body comes from getErrorStream, which can be null; read turns that into an
			// empty string, so a 404 with no body gives "fail:404 ".
			return "fail:" + code + " " + read(conn.getErrorStream());
		} catch (Exception e) {
			mLogger.i("请求失败：" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
