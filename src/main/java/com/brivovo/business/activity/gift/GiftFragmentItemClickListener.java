/*
 * Opens GiftDetailActivity for the gift stored in the clicked view's tag.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;

class GiftFragmentItemClickListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentItemClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold a GiftInfo, or the cast fails.
		GiftInfo gift = (GiftInfo) v.getTag();
		Intent i = new Intent(fragment.baseActivity, GiftDetailActivity.class);
		i.putExtra("giftId", gift.getId());
		// The gift type is a fixed int 2 for every gift opened from this fragment.
		i.putExtra("giftType", 2);
		fragment.startActivity(i);

	}
}
