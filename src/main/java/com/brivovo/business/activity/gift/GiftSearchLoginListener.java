/*
 * Runs a search limited to the logged-in user's gifts, using the current input as the keyword, or
 * asks the user to log in first.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

import com.brivovo.business.custom.AppUtils;

class GiftSearchLoginListener implements View.OnClickListener {

	final GiftSearchActivity activity;

	GiftSearchLoginListener(GiftSearchActivity giftsearchactivity) {
		activity = giftsearchactivity;
	}

	@Override
	public void onClick(View v) {
		// With no logged-in user, only a prompt is shown and nothing is loaded.
		if (AppUtils.userInfo == null)
			AppUtils.showToast(activity, "您还没有登录哦");
		else {
			activity.keyword = activity.searchInput.getText().toString().trim();
			// The uid is stored as a string and must parse as an int, or parseInt throws
			// NumberFormatException.
			activity.userId = Integer.parseInt(AppUtils.userInfo.getUid());
			activity.resetList();
			AppUtils.showLoading(activity);
			activity.loadData();
		}
	}
}
