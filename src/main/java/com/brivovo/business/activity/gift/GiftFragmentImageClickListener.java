/*
 * For a guest, this reuses the login listener's startLogin. For a signed-in user, it asks
 * AppUtils.getUserInfo for fresh user data and hands the reply to GiftFragmentRefreshCallback.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

import com.brivovo.business.custom.AppUtils;

/**
 * 礼品首页头像：未登录时去登录，已登录时从服务器刷新积分等用户信息
 */
class GiftFragmentImageClickListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentImageClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.userInfo == null) {
			GiftFragmentLoginClickListener.startLogin(fragment);
		} else {
			AppUtils.getUserInfo(fragment.baseActivity, new GiftFragmentRefreshCallback(fragment));
		}
	}
}
