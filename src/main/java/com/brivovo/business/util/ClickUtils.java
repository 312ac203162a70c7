/*
 * Debounces clicks app-wide with one shared timestamp.
 */
package com.brivovo.business.util;

/**
 * 防止连续点击
 */
public class ClickUtils {

	/** 两次点击的最小间隔（毫秒） */
	private static final long MIN_INTERVAL = 500;
	private static long lastClickTime = 0;

	/**
	 * 距上次有效点击不足 500 毫秒时返回 true（本次点击应忽略）
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		// Ignored clicks do not move lastClickTime, so the window runs from the last accepted
		// click; a negative interval (the clock moved back) counts as a new click.
		if (interval >= 0 && interval < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
