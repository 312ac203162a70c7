/*
 * Handles taps on top-level rows of GoodsSearchFragment's attribute list. A group with no children
 * opens the product list filtered by that attribute alone. Groups with children are left to expand
 * normally.
 */
package com.brivovo.business.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brivovo.business.activity.product.ProductListViewActivity;

class GoodsGroupClickListener implements ExpandableListView.OnGroupClickListener{
	final GoodsSearchFragment fragment;

	GoodsGroupClickListener(GoodsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (fragment.adapter.getChildSize(groupPosition) == 0) {
			Intent intent = new Intent(fragment.getActivity(),
					ProductListViewActivity.class);
			intent.putExtra("title", fragment.adapter.getGroupName(groupPosition));
			intent.putExtra("att1_id", "" + fragment.adapter.getGroupItemId(groupPosition));
			// No child is chosen here, so att2_id is sent as "0".
			intent.putExtra("att2_id", "0");
			intent.putExtra("sortType", 2);
			intent.putExtra("type", 6);
			intent.putExtra("title", fragment.adapter.getGroupName(groupPosition));
			fragment.startActivity(intent);
		}
		// Returning false lets the list still expand or collapse a group that has children.
		return false;
	}
}
