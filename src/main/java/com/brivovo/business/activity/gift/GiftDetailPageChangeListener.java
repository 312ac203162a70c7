package com.brivovo.business.activity.gift;

import android.support.v4.view.ViewPager;

/**
 * 礼品图片翻页时让圆点指示器跟随当前页
 */
class GiftDetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final GiftDetailActivity activity;

	GiftDetailPageChangeListener(GiftDetailActivity giftdetailactivity) {
		activity = giftdetailactivity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 只在页面选定后更新指示器
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndicator.setCurrentIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 滑动状态不影响指示器
	}
}
