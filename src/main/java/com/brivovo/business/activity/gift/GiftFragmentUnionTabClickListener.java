/*
 * Forwards the union tab's click to GiftFragment.showUnionTab. It keeps no state of its own.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

/**
 * “联合商品”标签：切换到联合商品列表页
 */
class GiftFragmentUnionTabClickListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentUnionTabClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showUnionTab();
	}
}
