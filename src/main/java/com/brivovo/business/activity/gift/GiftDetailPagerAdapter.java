/*
 * Pages a fixed list of prebuilt views. Each position adds its own view to the pager, and
 * destroyItem detaches it again. isViewFromObject works by identity because instantiateItem
 * returns the view itself as the page key.
 */
package com.brivovo.business.activity.gift;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 礼品详情的图片翻页适配器：每页就是传入的视图本身
 */
class GiftDetailPagerAdapter extends PagerAdapter {

	final GiftDetailActivity activity;
	private List pages;

	GiftDetailPagerAdapter(GiftDetailActivity giftdetailactivity, List pages) {
		super();
		activity = giftdetailactivity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// The count is read from the list on every call. After the list changes,
		// notifyDataSetChanged must be called for the pager to follow.
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// 页面视图被复用时先从旧父视图上取下
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		// addView rejects a view that still has a parent, which is why the detach above must come
		// first.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
