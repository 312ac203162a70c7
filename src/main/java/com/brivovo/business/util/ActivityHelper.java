/*
 * Adds each given activity to the ApplicationManager singleton's page stack and ignores null.
 */
package com.brivovo.business.util;

import android.app.Activity;

import com.brivovo.business.custom.ApplicationManager;

/**
 * BaseActivity 创建时的公共处理：把页面登记到 ApplicationManager 的页面栈
 */
public class ActivityHelper {

	public static void init(Activity activity) {
		if (activity != null) {
			ApplicationManager.getInstance().addActivity(activity);
		}
	}
}
