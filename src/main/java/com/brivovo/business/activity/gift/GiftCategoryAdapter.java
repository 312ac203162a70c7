/*
 * Shows gift categories as list rows, each with a title and a grid of its subcategories. Rows are
 * recycled through a GiftCategoryViewHolder kept in the view's tag. When a category has
 * subcategories, the row's NoScrollGridView gets a GiftCategoryGridAdapter holding them, along
 * with the parent category's id and type. This adapter is also the owner whose context the grid
 * adapter uses to inflate its cells.
 */
package com.brivovo.business.activity.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.business.model.GiftCategory;
import com.brivovo.business.tools.NoScrollGridView;
import com.brivovo.kst103170.R;

import java.util.List;

public class GiftCategoryAdapter extends BaseAdapter {
	final String className = GiftCategoryAdapter.class.getSimpleName();
	private List categories;
	/**
	 * Package-visible so GiftCategoryGridAdapter can inflate its cells with the same context.
	 */
	Context context;

	public GiftCategoryAdapter(Context context, List list) {
		this.context = context;
		categories = list;
	}

	@Override
	public int getCount() {
		return categories.size();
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
		GiftCategoryViewHolder holder;
		// Inflate and look up the child views only for a brand-new row; recycled rows reuse the
		// holder from their tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.gift_fragment_listview_item, null);
			holder = new GiftCategoryViewHolder(this);
			holder.titleView = (TextView) view
					.findViewById(R.id.giftfragment_listview_item_class1name);

			holder.gridView = (NoScrollGridView) view
					.findViewById(R.id.giftfragment_listview_item_gridview);

			view.setTag(holder);
		} else {
			holder = (GiftCategoryViewHolder) view.getTag();
		}
		holder.titleView.setText(((GiftCategory) categories.get(i)).getName());

		// A null or empty subcategory list hides the grid entirely, so the row shows only its
		// title.
		if (((GiftCategory) categories.get(i)).getSubCategories() == null
				|| ((GiftCategory) categories.get(i)).getSubCategories().size() <= 0) {
			holder.gridView.setVisibility(View.GONE);
		} else {
			// Visibility is set back explicitly because a recycled row may have been hidden for an
			// earlier category with no subcategories.
			holder.gridView.setVisibility(View.VISIBLE);

			// A new grid adapter is built on every bind.
			holder.gridView.setAdapter(new GiftCategoryGridAdapter(this,
					((GiftCategory) categories.get(i)).getSubCategories(),
					((GiftCategory) categories.get(i)).getId(),
					((GiftCategory) categories.get(i)).getType()));
		}

		return view;
	}
}
