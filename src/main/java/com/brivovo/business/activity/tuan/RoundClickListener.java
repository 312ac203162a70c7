package com.brivovo.business.activity.tuan;

import com.brivovo.business.tools.PagerIndicator;

/**
 * Tapping a dot of the indicator shows that image in the group-buy pager.
 */
class RoundClickListener implements PagerIndicator.OnRoundClickListener {
	final TuanDetailActivity activity;

	RoundClickListener(TuanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRoundClick(int index) {
		// The pager has no adapter when the detail has no images; then there is nothing to select.
		if (activity.viewPager.getAdapter() == null)
			return;
		if (index >= 0 && index < activity.viewPager.getAdapter().getCount()) {
			activity.viewPager.setCurrentItem(index);
		}
	}
}
