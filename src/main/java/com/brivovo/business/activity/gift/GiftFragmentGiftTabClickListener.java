/*
 * Forwards the gift tab's click to GiftFragment.showGiftTab. It keeps no state of its own.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

/**
 * “礼品”标签：切换到礼品页
 */
class GiftFragmentGiftTabClickListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentGiftTabClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showGiftTab();
	}
}
