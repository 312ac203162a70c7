/*
 * Caches the four views of one row in the exchange list, plus the adapter that created the holder.
 * It has no behaviour of its own.
 */
package com.brivovo.business.activity.gift;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 兑换确认页一行的视图缓存（GiftBookAdapter）
 */
class GiftBookViewHolder {

	TextView titleView;
	TextView integralView;
	TextView countView;
	ImageView imageView;
	final GiftBookAdapter owner;

	GiftBookViewHolder(GiftBookAdapter adapter) {
		owner = adapter;
	}
}
