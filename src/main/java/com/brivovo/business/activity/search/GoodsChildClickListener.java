/*
 * Opens the product list for a tapped second-level row in GoodsSearchFragment's attribute list.
 * The parent group id and the child id are sent as string extras, with list type 6 and sort type
 * 2.
 */
package com.brivovo.business.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brivovo.business.activity.product.ProductListViewActivity;

class GoodsChildClickListener implements ExpandableListView.OnChildClickListener {
	final GoodsSearchFragment fragment;

	GoodsChildClickListener(GoodsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
			Intent intent = new Intent(fragment.getActivity(),
					ProductListViewActivity.class);
			intent.putExtra("title", fragment.adapter.getGroupName(groupPosition));
			intent.putExtra("att1_id", "" + fragment.adapter.getGroupItemId(groupPosition));
			intent.putExtra("att2_id", ""+fragment.adapter.getChildItemId(groupPosition, childPosition));
			intent.putExtra("sortType", 2);
			intent.putExtra("type", 6);
			// This second "title" put replaces the group name set above, so the product list is
			// titled with the child name.
			intent.putExtra("title", fragment.adapter.getChildName(groupPosition, childPosition));
			fragment.startActivityForResult(intent, 1);
		
		// Returning false reports the click as not handled.
		return false;
	}
}
