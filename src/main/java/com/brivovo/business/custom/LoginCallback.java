package com.brivovo.business.custom;

/**
 * BaseActivity.requestLogin 的回调：已登录或登录成功后调用
 */
public interface LoginCallback {

	/** 用户已登录 */
	void onLoginSuccess();
}
