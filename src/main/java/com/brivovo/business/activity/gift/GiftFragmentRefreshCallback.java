package com.brivovo.business.activity.gift;

import com.brivovo.business.custom.LoginListener;

/**
 * Updates the shown user info after login.
 */
class GiftFragmentRefreshCallback implements LoginListener {

	final GiftFragment fragment;

	GiftFragmentRefreshCallback(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onResult(boolean success) {
		// The result is ignored, so any refresh triggers the update.
		fragment.updateUserInfo();
	}
}
