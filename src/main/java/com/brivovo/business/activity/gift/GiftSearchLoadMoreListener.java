/*
 * Requests the next search page when the list reaches its end and the activity reports more
 * results.
 */
package com.brivovo.business.activity.gift;

import com.brivovo.business.tools.OnLoadMoreListener;

class GiftSearchLoadMoreListener implements OnLoadMoreListener {

	final GiftSearchActivity activity;

	GiftSearchLoadMoreListener(GiftSearchActivity giftsearchactivity) {
		activity = giftsearchactivity;
	}

	@Override
	public void onLoadMore() {
		// pageIndex is advanced before loadData so the request asks for the next page.
		if (activity.hasMore) {
			activity.pageIndex++;
			activity.loadData();
		}
	}
}
