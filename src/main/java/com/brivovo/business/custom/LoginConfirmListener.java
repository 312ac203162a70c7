/*
 * Login prompt's confirm action: starts LoginActivity with loginType "login" for a result, so the
 * outcome reaches the BaseActivity's onActivityResult.
 */
package com.brivovo.business.custom;

import android.content.Intent;

import com.brivovo.business.activity.user.LoginActivity;
import com.brivovo.business.dialog.ConfirmListener;

/**
 * 登录提示框的“登录”：打开登录页，结果回到 BaseActivity.onActivityResult（请求码 100）
 */
public class LoginConfirmListener implements ConfirmListener {

	/** LoginActivity 的 "loginType"：普通登录 */
	public static final String LOGIN_TYPE_LOGIN = "login";

	final BaseActivity activity;

	public LoginConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("loginType", LOGIN_TYPE_LOGIN);
		// Request code 100 is also used by ShareLoginConfirmListener; only the loginType extra
		// tells the two apart.
		activity.startActivityForResult(intent, 100);
	}
}
