/*
 * Fills a category row's grid with one text cell per subcategory. Each cell's text view gets a
 * GiftCategoryItemClickListener built from this adapter and the cell position. The parent
 * category's id and type, passed in by GiftCategoryAdapter, are kept on this adapter alongside the
 * items.
 */
package com.brivovo.business.activity.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.business.model.GiftSubCategory;
import com.brivovo.kst103170.R;

import java.util.List;

class GiftCategoryGridAdapter extends BaseAdapter {

	/**
	 * Raw list; elements are cast to GiftSubCategory when cells are built.
	 */
	List items;
	String categoryId;
	int categoryType;
	final GiftCategoryAdapter owner;

	public GiftCategoryGridAdapter(GiftCategoryAdapter owner,
			List list, String categoryId, int categoryType) {
		super();
		this.owner = owner;
		items = list;
		this.categoryId = categoryId;
		this.categoryType = categoryType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A fresh cell is inflated on every call; the recycled view argument is not used.
		View cellView = LayoutInflater.from(owner.context).inflate(
				R.layout.gift_fragment_gridview_item, null);
		TextView textview = (TextView) cellView
				.findViewById(R.id.giftfragment_gridview_item_text);
		textview.setText(((GiftSubCategory) items.get(i)).getName());
		// The listener receives this adapter and the position, giving it the items and the parent
		// category fields.
		textview.setOnClickListener(new GiftCategoryItemClickListener(this, i));
		return cellView;
	}
}
