/*
 * Handles taps on top-level category rows in SearchFragment. A group with no children opens the
 * product list directly, while groups with children are left to the list's expand behavior. The
 * group's type picks the filter: type 2 sends class1_id with list type 3, type 1 sends att1_id
 * with list type 6, and the second-level id is "0".
 */
package com.brivovo.business.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brivovo.business.activity.product.ProductListViewActivity;
import com.brivovo.business.model.GroupItem;

/**
 * 一级标签点击事件
 */
class SearchGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SearchFragment fragment;

	SearchGroupClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (fragment.adapter.getChildSize(groupPosition) == 0) {
			int type = ((GroupItem) fragment.groups.get(groupPosition))
					.getType();
			Intent intent = new Intent(fragment.hostActivity,
					ProductListViewActivity.class);
			intent.putExtra("title", fragment.adapter.getGroupName(groupPosition));
			intent.putExtra("sortType", 2);
			if (type == 2) {
				intent.putExtra("type", 3);
				intent.putExtra("class1_id", "" + fragment.adapter.getGroupItemId(groupPosition));
				intent.putExtra("class2_id", "0");
			} else if (type == 1) {
				intent.putExtra("type", 6);
				intent.putExtra("att1_id", "" + fragment.adapter.getGroupItemId(groupPosition));
				intent.putExtra("att2_id", "0");
			}
			// Unlike the child listener, this uses startActivity, so no result comes back to the
			// fragment.
			fragment.startActivity(intent);
		}
		// Returning false lets the list handle expanding as usual.
		return false;
	}
}
