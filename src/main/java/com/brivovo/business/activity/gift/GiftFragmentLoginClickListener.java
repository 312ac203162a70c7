/*
 * Starts LoginActivity from the fragment with request code 100. The button does this only while
 * the fragment's exchangeStatus is 0. The static startLogin is shared with the avatar click
 * listener.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;

import com.brivovo.business.activity.user.LoginActivity;

/**
 * 礼品首页头部的登录按钮：未登录时打开登录页
 */
class GiftFragmentLoginClickListener implements View.OnClickListener {

	/** 登录页的请求码，与 BaseActivity.onActivityResult 一致 */
	static final int REQUEST_LOGIN = 100;

	final GiftFragment fragment;

	GiftFragmentLoginClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		// 只有未登录（状态 0）时按钮才是“登录”；绑定哇点 / 积分互换没有对应页面
		if (fragment.exchangeStatus == 0) {
			startLogin(fragment);
		}
	}

	/**
	 * 从礼品首页打开登录页。由 fragment 发起，结果回到 fragment，返回后 onResume 刷新头部
	 */
	static void startLogin(GiftFragment fragment) {
		Intent intent = new Intent(fragment.baseActivity, LoginActivity.class);
		fragment.startActivityForResult(intent, REQUEST_LOGIN);
	}
}
