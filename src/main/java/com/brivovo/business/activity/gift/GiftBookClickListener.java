/*
 * Routes clicks on the gift booking screen to actions on the GiftBookActivity it holds: choosing
 * one of two options, going back, caching the activity's items, or submitting the order.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

import com.brivovo.business.storage.GiftImageCache;

class GiftBookClickListener implements View.OnClickListener {

	GiftBookClickListener(GiftBookActivity giftbookactivity) {
		activity = giftbookactivity;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the activity's fields, so a click on any other
		// view does nothing.
		if (v == activity.firstOptionView)
			activity.selectFirstOption();
		else if (v == activity.secondOptionView)
			activity.selectSecondOption();
		else if (v == activity.backButton)
			activity.finish();
		else if (v == activity.cacheButton) {
			new GiftImageCache(activity.cacheItems);
		} else if (v == activity.submitButton) {
			activity.submitOrder();
		}

	}

	final GiftBookActivity activity;
}
