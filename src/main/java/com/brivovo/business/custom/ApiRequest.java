/*
 * Runs AppUtils.requestGet on a new thread per call and reports through ApiCallback on the main
 * thread. Any exception, including the IOException requestGet throws for a non-200 status, ends as
 * onResult(0, null).
 */
package com.brivovo.business.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步 GET 请求：在工作线程中请求，结果在主线程交给 ApiCallback
 */
public class ApiRequest {

	/**
	 * The handler is bound to the main looper when the object is built, so callbacks land on the
	 * main thread whichever thread called request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 请求 url；成功回调 onResult(1, body)，失败回调 onResult(0, null)
	 */
	public void request(final String url, final ApiCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = AppUtils.requestGet(url);
				} catch (Exception e) {
					AppLog.warn("ApiRequest", "请求失败: " + url + " " + e);
				}
				final String reply = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onResult(reply != null ? 1 : 0, reply);
						}
					}
				});
			}
		}).start();
	}
}
