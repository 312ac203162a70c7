/*
 * Share login prompt's confirm action: starts LoginActivity with loginType "shareLogin" for a
 * result, so BaseActivity can run the waiting share after login.
 */
package com.brivovo.business.custom;

import android.content.Intent;

import com.brivovo.business.activity.user.LoginActivity;
import com.brivovo.business.dialog.ConfirmListener;

/**
 * 分享登录提示框的“登录”：打开登录页，登录成功后由 BaseActivity 继续分享（请求码 100）
 */
public class ShareLoginConfirmListener implements ConfirmListener {

	/** LoginActivity 的 "loginType"：分享前登录 */
	public static final String LOGIN_TYPE_SHARE = "shareLogin";

	final BaseActivity activity;

	public ShareLoginConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("loginType", LOGIN_TYPE_SHARE);
		// Same request code 100 as the plain login; the "shareLogin" extra is what marks the
		// result as a share login.
		activity.startActivityForResult(intent, 100);
	}
}
