/*
 * Opens GiftListActivity for the full union gift list, with fixed source, type and category name
 * extras.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;

class GiftFragmentMoreClickListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentMoreClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.baseActivity, GiftListActivity.class);
		i.putExtra("fromType", 2);
		i.putExtra("giftType", 2);
		// The extra key is spelled categotyName, and the receiving screen must read it under that
		// same key.
		i.putExtra("categotyName", "联盟礼品");
		fragment.startActivity(i);
	}
}
