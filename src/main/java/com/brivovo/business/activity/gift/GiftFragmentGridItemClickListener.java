/*
 * Maps a grid position to the fragment's unionList item and starts GiftDetailActivity with that
 * gift's id and type.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivovo.business.model.GiftCartItem;

/**
 * 联合商品格子的点击：打开礼品详情（giftId、giftType 以整数传入，同 GiftFragmentItemClickListener）
 */
class GiftFragmentGridItemClickListener implements AdapterView.OnItemClickListener {

	final GiftFragment fragment;

	GiftFragmentGridItemClickListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the end of unionList, or negative ones, are ignored instead of indexing
		// out of range.
		if (position < 0 || position >= fragment.unionList.size()) {
			return;
		}
		GiftCartItem item = (GiftCartItem) fragment.unionList.get(position);
		Intent i = new Intent(fragment.baseActivity, GiftDetailActivity.class);
		i.putExtra("giftId", item.getId());
		i.putExtra("giftType", item.getType());
		fragment.startActivity(i);
	}
}
