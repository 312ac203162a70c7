/*
 * Attribute categories and their attributes reuse CategoryAdapter's group and child rows
 * unchanged, passing mode 0.
 */
package com.brivovo.business.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 商品属性二级列表的适配器：一级为属性类别（GroupItem），二级为属性（ChildItem）
 */
public class AttributeAdapter extends CategoryAdapter {

	public AttributeAdapter(Context context, ArrayList attributes) {
		super(context, attributes, 0);
	}
}
