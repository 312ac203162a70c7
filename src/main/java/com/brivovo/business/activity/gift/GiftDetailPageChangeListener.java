/*
 * Overrides only onPageSelected and passes the selected page index straight to the activity's
 * pageIndicator. Pager positions and indicator dots must therefore use the same numbering.
 */
package com.brivovo.business.activity.gift;

import android.support.v4.view.ViewPager;

/**
 * 礼品图片翻页时让圆点指示器跟随当前页
 */
class GiftDetailPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final GiftDetailActivity activity;

	GiftDetailPageChangeListener(GiftDetailActivity giftdetailactivity) {
		activity = giftdetailactivity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndicator.setCurrentIndex(position);
	}
}
