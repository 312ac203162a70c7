/*
 * Removes the title bar and locks the screen to portrait in onCreate, so subclasses get both
 * before they call setContentView.
 */
package com.brivovo.business.custom;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

/**
 * 竖屏、无标题栏的 Activity 基类（启动页、欢迎页；不做 BaseActivity 的配置检查）
 */
public class BasePortaritActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 必须在 setContentView 之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Portrait is requested on every creation, so device rotation doesn't change this
		// Activity's orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
