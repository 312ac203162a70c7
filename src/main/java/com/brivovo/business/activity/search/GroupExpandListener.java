/*
 * Keeps at most one group open in SearchFragment's list: expanding a group collapses every other
 * group index.
 */
package com.brivovo.business.activity.search;

import android.widget.ExpandableListView;

/**
 * 
 * 二级标签展开事件
 */

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final SearchFragment fragment;

	GroupExpandListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
			if (groupPosition != i) {// 关闭其他分组
				fragment.expandableList.collapseGroup(i);
			}
		}
	}
}
