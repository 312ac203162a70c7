/*
 * Starts GiftSearchActivity from the fragment's host activity with no extras. No result is
 * expected back.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;

/**
 * 联合商品页的搜索按钮：打开礼品搜索
 */
class GiftFragmentSearchClickListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentSearchClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.baseActivity, GiftSearchActivity.class);
		fragment.startActivity(intent);
	}
}
