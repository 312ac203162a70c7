/*
 * Hosts a four-tab bottom bar and keeps one fragment in R.id.main_tab_content at a time. onCreate
 * and onNewIntent both open the tab given by the shared static AppUtils.defaultIndex. Clicks reach
 * showTab through the Integer tag on each tab view. showTab turns a bad index into 0 and ignores
 * the tab already shown. Otherwise it replaces the fragment and then recolours every tab label.
 */
package com.brivovo.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brivovo.business.activity.gift.GiftFragment;
import com.brivovo.business.activity.search.GoodsSearchFragment;
import com.brivovo.business.activity.search.SearchFragment;
import com.brivovo.business.activity.shopcart.ShopcartFragment;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BaseActivity;
import com.brivovo.kst103170.R;

/**
 * 主界面：底部标签栏（全部商品、商品搜索、购物车、礼品），每次只显示一个标签的页面
 *
 * An Activity despite its name. AppUtils.defaultIndex picks the opening tab; each switch puts a
 * new fragment into the container, so only one fragment's views (title bar ids included) exist.
 */
public class MainTabFragment extends BaseActivity implements View.OnClickListener {

	/**
	 * These indexes are also positions in tabViews and the tags set in onCreate, so their order
	 * must match the array built there.
	 */
	public static final int TAB_PRODUCTS = 0;
	public static final int TAB_SEARCH = 1;
	public static final int TAB_CART = 2;
	public static final int TAB_GIFT = 3;

	private static final int COLOR_SELECTED = 0xFFE8403A;
	private static final int COLOR_NORMAL = 0xFF666666;

	private TextView[] tabViews;
	/** 当前显示的标签，-1 表示还没有 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If finish() has already been called, no layout is set and no tab is shown.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.main_tab);
		tabViews = new TextView[] { (TextView) findViewById(R.id.main_tab_products),
				(TextView) findViewById(R.id.main_tab_search),
				(TextView) findViewById(R.id.main_tab_cart),
				(TextView) findViewById(R.id.main_tab_gift) };
		for (int i = 0; i < tabViews.length; i++) {
			// The tag holds the tab index that onClick reads back, so onClick needs no search for
			// the pressed view.
			tabViews[i].setTag(Integer.valueOf(i));
			tabViews[i].setOnClickListener(this);
		}
		showTab(AppUtils.defaultIndex);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() current. The tab is then reset to AppUtils.defaultIndex,
		// which does nothing if that tab is already showing.
		setIntent(intent);
		showTab(AppUtils.defaultIndex);
	}

	@Override
	public void onClick(View v) {
		showTab(((Integer) v.getTag()).intValue());
	}

	/**
	 * Shows the tab at index (out of range: the first tab); the current tab is left alone.
	 */
	public void showTab(int index) {
		if (index < 0 || index >= tabViews.length) {
			index = TAB_PRODUCTS;
		}
		// A repeat keeps the current fragment instead of replacing it with a fresh one. Because
		// currentIndex starts at -1, the first call always commits.
		if (index == currentIndex) {
			return;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_tab_content, createFragment(index)).commit();
		currentIndex = index;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
			tabViews[i].setSelected(i == index);
		}
	}

	private static Fragment createFragment(int index) {
		switch (index) {
		case TAB_SEARCH:
			return new GoodsSearchFragment();
		case TAB_CART:
			return new ShopcartFragment();
		case TAB_GIFT:
			return new GiftFragment();
		// Index 0 (TAB_PRODUCTS) and any other value fall through to SearchFragment.
		default:
			return new SearchFragment();
		}
	}
}
