/*
 * Backs a two-level expandable list from a list of GroupItem, each holding ChildItem children.
 * Rows are looked up by position through the group and child helpers. getGroupItemId and
 * getChildItemId expose the server ids for click handling. The ids handed to the list widget are
 * just positions, so they shift whenever the groups list changes.
 */
package com.brivovo.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brivovo.business.model.ChildItem;
import com.brivovo.business.model.GroupItem;
import com.brivovo.kst103170.R;

import java.util.ArrayList;

/**
 * 商品分类二级列表的适配器：一级为 GroupItem，二级为其 ChildItem
 */
public class CategoryAdapter extends BaseExpandableListAdapter {

	protected final Context context;
	/**
	 * The list is held as given. Its elements must be GroupItem, and each group's getChildren()
	 * must return a list (possibly empty), or the casts and size calls below fail.
	 */
	protected final ArrayList groups;

	/** mode：调用方都传 0（分组行右侧显示子项数量，无子项的分组显示进入标记） */
	public CategoryAdapter(Context context, ArrayList groups, int mode) {
		this.context = context;
		this.groups = groups;
	}

	/**
	 * Each call reads groups afresh, so an out-of-range position throws from the list rather than
	 * returning null.
	 */
	private GroupItem group(int groupPosition) {
		return (GroupItem) groups.get(groupPosition);
	}

	private ChildItem child(int groupPosition, int childPosition) {
		return (ChildItem) group(groupPosition).getChildren().get(childPosition);
	}

	public String getGroupName(int groupPosition) {
		return group(groupPosition).getName();
	}

	public String getChildName(int groupPosition, int childPosition) {
		return child(groupPosition, childPosition).getName();
	}

	/** 分组的编号（服务器中的 id） */
	public int getGroupItemId(int groupPosition) {
		return group(groupPosition).getId();
	}

	/** 子项的编号（服务器中的 id） */
	public int getChildItemId(int groupPosition, int childPosition) {
		return child(groupPosition, childPosition).getId();
	}

	/** 分组的子项数量，没有子项时为 0 */
	public int getChildSize(int groupPosition) {
		return group(groupPosition).getChildren().size();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildSize(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child(groupPosition, childPosition);
	}

	/**
	 * These ids are positions, not server ids, and hasStableIds returns false to match. The list
	 * therefore does not try to keep expansion or selection by id across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View view = convertView;
		// convertView is a recycled row of the same kind, and a new row is inflated only when none
		// is offered. Every field is rewritten below, so no text from a previous group remains.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.category_group_item, parent,
					false);
		}
		TextView nameView = (TextView) view.findViewById(R.id.category_group_name);
		TextView markView = (TextView) view.findViewById(R.id.category_group_mark);
		nameView.setText(getGroupName(groupPosition));
		int size = getChildSize(groupPosition);
		// A group without children opens the product list directly.
		markView.setText(size == 0 ? "›" : "(" + size + ")");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.category_child_item, parent,
					false);
		}
		TextView nameView = (TextView) view.findViewById(R.id.category_child_name);
		nameView.setText(getChildName(groupPosition, childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
