/*
 * Runs after a gift exchange action and sends the user to the main tab screen with the cart tab
 * preselected, then closes the detail screen.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;

import com.brivovo.business.activity.MainTabFragment;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.OnActionCallback;

class GiftDetailExchangeCallback implements OnActionCallback {

	final GiftDetailActivity activity;

	GiftDetailExchangeCallback(GiftDetailActivity giftdetailactivity) {
		activity = giftdetailactivity;
	}

	@Override
	public void onAction() {
		// The default tab index must be set before MainTabFragment starts so that it opens on the
		// cart tab.
		AppUtils.defaultIndex = MainTabFragment.TAB_CART;
		Intent i = new Intent(activity.activity, MainTabFragment.class);
		activity.startActivity(i);
		// Result code 15 tells the calling screen that the exchange went ahead.
		activity.setResult(15);
		activity.finish();
		// The broadcast is sent after finish is requested.
		activity.sendBroadcast(new Intent("fromGiftDetail1"));
	}
}
