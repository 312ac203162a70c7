/*
 * Loads the next union page when scrolling stops with the last row visible. onScroll records
 * whether the end is visible. onScrollStateChanged acts on idle only if more pages exist and the
 * load-more text currently has a click listener.
 */
package com.brivovo.business.activity.gift;

import android.widget.AbsListView;

/**
 * 联合商品列表滑到底部并停下时自动加载下一页
 */
class GiftFragmentScrollListener implements AbsListView.OnScrollListener {

	final GiftFragment fragment;
	private boolean atBottom = false;

	GiftFragmentScrollListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 请求进行中时“加载更多”文本没有点击事件（见 GiftFragment.loadUnionPage），此时不重复请求
		if (scrollState == SCROLL_STATE_IDLE && atBottom && fragment.hasMore
				&& fragment.loadMoreText.hasOnClickListeners()) {
			fragment.loadUnionPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: rows 15 to 19 visible out of 20 gives 15 + 5 >= 20, so atBottom is true. An
		// empty list never counts as the bottom.
		atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
