package com.brivovo.business.activity.tuan;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of the group-buy image pager: each page is one of the inflated image views, which is
 * also its own key object.
 */
class TuanImagePagerAdapter extends PagerAdapter {
	final TuanDetailActivity activity;
	private final List pages;

	TuanImagePagerAdapter(TuanDetailActivity activity, List pages) {
		super();
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// A page view may still hang on the pager if it was destroyed and brought back quickly.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view it added, so identity is enough.
		return view == object;
	}
}
