/*
 * Holds the child views of an order list row so a recycled row can be rebound without lookups.
 */
package com.brivovo.business.activity.gift;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GiftOrderListViewHolder {

	/**
	 * Removing the drawable leaves the view blank until the loader sets the next image.
	 */
	void clearImage() {
		imageView.setImageDrawable(null);
	}

	ImageView imageView;
	TextView orderIdView;
	TextView dateView;
	TextView integralView;
	TextView stateView;
	ProgressBar progressBar;
	final GiftOrderListAdapter owner;

	GiftOrderListViewHolder(GiftOrderListAdapter giftorderlistadapter) {
		owner = giftorderlistadapter;
	}
}
