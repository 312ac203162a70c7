package com.brivovo.business.activity.start;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * The pages are the supplied views themselves, so each view serves as its own key object.
 */
class BannerPagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	public BannerPagerAdapter(WelcomeActivity activity, List pageViews) {
		super();
		this.activity = activity;
		this.items = pageViews;
	}

	private List items;

	/**
	 * Views are removed by position, so the list must not change while the pager uses it.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) items.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) items.get(arg1));
		return items.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the same view it added.
		return (arg0 == arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
