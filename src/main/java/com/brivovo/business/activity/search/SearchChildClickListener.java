/*
 * Opens the product list for a tapped child row in SearchFragment's category list. The child's
 * type picks the filter: type 2 sends class ids with list type 3, and type 1 sends attribute ids
 * with list type 6.
 */
package com.brivovo.business.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brivovo.business.activity.product.ProductListViewActivity;
import com.brivovo.business.model.GroupItem;

/**
 * 子标签点击事件
 */
class SearchChildClickListener implements ExpandableListView.OnChildClickListener {
	final SearchFragment fragment;

	SearchChildClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groups is the list the adapter was built from in showGroups, so the same positions
		// address the same item.
		int type = ((GroupItem) fragment.groups.get(groupPosition))
				.getChildren().get(childPosition).getType();
		Intent intent = new Intent(fragment.hostActivity,
				ProductListViewActivity.class);
		intent.putExtra("title", fragment.adapter.getChildName(groupPosition, childPosition));
		intent.putExtra("sortType", 2);
		// Any other type sends only the title and the sort type, with no list type or ids.
		if (type == 2) {
			intent.putExtra("type", 3);
			intent.putExtra("class1_id", "" + fragment.adapter.getGroupItemId(groupPosition));
			intent.putExtra("class2_id", "" + fragment.adapter.getChildItemId(groupPosition, childPosition));

		} else if (type == 1) {
			intent.putExtra("type", 6);
			intent.putExtra("att1_id", "" + fragment.adapter.getGroupItemId(groupPosition));
			intent.putExtra("att2_id", ""+fragment.adapter.getChildItemId(groupPosition, childPosition));
		}
		// Uses request code 1; returning false then marks the click as not handled.
		fragment.startActivityForResult(intent, 1);
		return false;
	}
}
