package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovo.business.model.GiftListItem;

/**
 * Opens GiftDetailActivity for a tapped search result and expects a result back under request code
 * 6.
 */
class GiftSearchItemClickListener implements AdapterView.OnItemClickListener {

	final GiftSearchActivity activity;

	GiftSearchItemClickListener(GiftSearchActivity giftsearchactivity) {
		activity = giftsearchactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Taps are ignored while the adapter has no rows.
		if (activity.adapter.getCount() >= 1) {
			// list positions are shifted by one against the data list
			Intent intent = new Intent(activity, GiftDetailActivity.class);
			intent.putExtra("giftId", ((GiftListItem) activity.gifts.get(i - 1))
					.getGiftId());
			// The gift type is sent as a String here, unlike the int extra used by
			// GiftFragmentItemClickListener.
			intent.putExtra("giftType",
					String.valueOf(((GiftListItem) activity.gifts.get(i - 1))
							.getGiftType()));
			activity.startActivityForResult(intent, 6);
		}
	}
}
