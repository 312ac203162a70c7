package com.brivovo.business.activity.tuan;

import android.support.v4.view.ViewPager;

/**
 * Moves the dot indicator of the group-buy detail to the page the pager shows.
 */
class TuanPageChangeListener implements ViewPager.OnPageChangeListener {
	final TuanDetailActivity activity;

	TuanPageChangeListener(TuanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator only follows whole pages.
	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerIndicator.setCurrentIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing depends on the drag state.
	}
}
