/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each view is its own page key: it is
 * added to the container when instantiated and removed when destroyed.
 */
package com.brivovo.business.activity.start;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class BannerPagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	public BannerPagerAdapter(WelcomeActivity activity, List pageViews) {
		super();
		this.activity = activity;
		this.items = pageViews;
	}

	private List items;

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position));
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the page object.
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores its input.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
