/*
 * Writes debug-level messages under one fixed tag, and String.valueOf turns a null message into
 * the text null.
 */
package com.jh.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	public static void println(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
