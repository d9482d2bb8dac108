/*
 * Logs through one shared instance; i passes the message through String.valueOf, so a null message
 * is logged as the text null.
 */
package com.alvobex.jiaxin.util.dqq;

import android.util.Log;

/**
 * 全应用共用的日志工具，写到 Logcat 的 "jiaxin" 标签下。
 */
public class LoggerDqq {
	private static final String TAG = "jiaxin";
	private static final LoggerDqq logger = new LoggerDqq();

	public static LoggerDqq getLogger() {
		return logger;
	}

	public void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
