/*
 * Dispatches clicks on the gift detail screen by view id: back, opening the union shop
 * description, changing the quantity, and adding to the cart.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;

import com.brivovo.business.activity.user.UnionShopDescActivity;
import com.brivovo.kst103170.R;

class GiftDetailClickListener implements View.OnClickListener {

	final GiftDetailActivity activity;

	GiftDetailClickListener(GiftDetailActivity giftdetailactivity) {
		activity = giftdetailactivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_detail_back:
			activity.finish();
			break;
		case R.id.ll_unionshop_gift:
			// The intent is built from the activity's own context field and started from the
			// detail activity.
			Intent intent = new Intent(activity.activity,
					UnionShopDescActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.gift_detail_count_sub:
			activity.countSub();
			break;
		case R.id.gift_detail_count_add:
			activity.countAdd();
			break;
		case R.id.gift_detail_ok:
			// Add-to-cart is ignored until the detail data has loaded, so it never acts on a gift
			// that has not been filled in.
			if (activity.dataLoaded)
				activity.addToCart();
			break;
		}
	}
}
