package com.brivovo.business.custom;

import android.app.Activity;

/**
 * QQ 分享的管理者：QqListener 用它的 activity 显示提示
 */
public class QqShareManager {

	/** 发起分享的页面 */
	Activity activity;

	public QqShareManager(Activity activity) {
		this.activity = activity;
	}
}
