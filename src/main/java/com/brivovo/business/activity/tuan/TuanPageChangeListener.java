package com.brivovo.business.activity.tuan;

import android.support.v4.view.ViewPager;

/**
 * Moves the dot indicator of the group-buy detail to the page the pager shows.
 */
class TuanPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TuanDetailActivity activity;

	TuanPageChangeListener(TuanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerIndicator.setCurrentIndex(position);
	}
}
