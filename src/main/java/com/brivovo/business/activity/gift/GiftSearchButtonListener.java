/*
 * Starts a keyword search on GiftSearchActivity: it reads the trimmed input, rejects an empty
 * keyword, clears any user filter, resets the list and loads the first page.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

import com.brivovo.business.custom.AppUtils;

class GiftSearchButtonListener implements View.OnClickListener {

	final GiftSearchActivity activity;

	GiftSearchButtonListener(GiftSearchActivity giftsearchactivity) {
		activity = giftsearchactivity;
	}

	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchInput.getText().toString().trim();
		// An input of only whitespace trims to empty and is rejected with a prompt.
		if (activity.keyword.equals(""))
			AppUtils.showToast(activity, "请输入搜索关键词");
		else {
			// -1 replaces any user id set by the logged-in search, so this search runs on the
			// keyword alone.
			activity.userId = -1;
			activity.resetList();
			AppUtils.showLoading(activity);
			activity.loadData();
		}
	}
}
