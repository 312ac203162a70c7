/*
 * Thin wrapper over android.util.Log. Null messages print as "null", and a null or empty tag falls
 * back to "Shop", so Log never receives null.
 */
package com.brivovo.business.custom;

import android.util.Log;

/**
 * 日志工具：统一的标签，空消息按 "null" 输出
 */
public class AppLog {

	/** 不带标签时使用的标签 */
	private static final String TAG = "Shop";

	private static String text(String msg) {
		return String.valueOf(msg);
	}

	private static String tag(String tag) {
		return (tag == null || tag.length() == 0) ? TAG : tag;
	}

	public static void info(String msg) {
		Log.i(TAG, text(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag(tag), text(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, text(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag(tag), text(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag(tag), text(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag(tag), text(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag(tag), text(msg));
	}

	/** 记录异常及其堆栈 */
	public static void error(Throwable e) {
		// The throwable is passed to Log so its stack trace is written; a null throwable logs the
		// text "null".
		Log.e(TAG, text(e == null ? null : e.toString()), e);
	}
}
