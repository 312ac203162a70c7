/*
 * Helpers for push setup. isValidAlias rejects an empty alias and otherwise requires the whole
 * string to match the allowed characters. reportResult always logs the result, and shows it as a
 * toast only when it has text and a context.
 */
package com.brivovo.business.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivovo.business.custom.AppLog;

import java.util.regex.Pattern;

/**
 * 推送注册的辅助方法：别名校验与结果提示
 */
public class PushHelper {

	private static final String TAG = "PushHelper";

	/** 推送别名/标签允许的字符：字母、数字、汉字和 _!@#$&*+=.| */
	private static final Pattern ALIAS_PATTERN = Pattern
			.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/**
	 * 别名是否只含允许的字符
	 */
	public static boolean isValidAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return false;
		}
		return ALIAS_PATTERN.matcher(alias).matches();
	}

	/**
	 * 记录推送设置的结果；内容非空时在主线程提示
	 */
	public static void reportResult(final String logs, Context context) {
		AppLog.info(TAG, "push result: " + logs);
		if (TextUtils.isEmpty(logs) || context == null) {
			return;
		}
		// The posted Runnable holds the application context when one exists, not the context that
		// was passed in.
		final Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		// Posting to the main looper lets reportResult be called from any thread while the Toast
		// is still shown on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, logs, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
