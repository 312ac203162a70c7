/*
 * Holds one category row's views: the first-level name and the grid of sub-category cells. It also
 * keeps the adapter that created it, and has no logic of its own.
 */
package com.brivovo.business.activity.gift;

import android.widget.TextView;

import com.brivovo.business.tools.NoScrollGridView;

/**
 * 礼品分类一行的视图缓存（GiftCategoryAdapter）：一级分类名和二级分类格子
 */
class GiftCategoryViewHolder {

	TextView titleView;
	NoScrollGridView gridView;
	final GiftCategoryAdapter owner;

	GiftCategoryViewHolder(GiftCategoryAdapter adapter) {
		owner = adapter;
	}
}
