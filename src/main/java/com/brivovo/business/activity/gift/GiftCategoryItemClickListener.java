/*
 * Opens GiftListActivity for one sub-category cell. The cell position is fixed when the listener
 * is built, and the sub-category is read from adapter.items only when the cell is clicked.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;

import com.brivovo.business.model.GiftSubCategory;

/**
 * 二级分类格子的点击：打开该分类的礼品列表
 */
class GiftCategoryItemClickListener implements View.OnClickListener {

	final GiftCategoryGridAdapter adapter;
	private final int position;

	GiftCategoryItemClickListener(GiftCategoryGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The lookup happens at click time, so the stored position must still be valid in
		// adapter.items at that moment.
		GiftSubCategory sub = (GiftSubCategory) adapter.items.get(position);
		Intent intent = new Intent(adapter.owner.context, GiftListActivity.class);
		// 分类格子：fromType 1；一级分类 id 在 adapter.categoryId 中，二级分类 id 来自格子本身
		intent.putExtra("fromType", GiftListActivity.FROM_CATEGORY);
		intent.putExtra("giftType", adapter.categoryType);
		// The key is spelled categotyName because GiftListActivity reads exactly that key. Both
		// sides must change together.
		intent.putExtra("categotyName", sub.getName());
		intent.putExtra("firstMenuId", adapter.categoryId);
		intent.putExtra("secondMenuId", sub.getId());
		adapter.owner.context.startActivity(intent);
	}
}
