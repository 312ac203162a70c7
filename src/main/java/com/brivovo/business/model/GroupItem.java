/*
 * Serializable node of a category or attribute tree. Name, id and type are fixed at construction,
 * while the children start as an empty list that callers fill through getChildren.
 */
package com.brivovo.business.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品分类/属性树的一组：名称、id、类型（1 属性，2 分类）和它的子项。
 */
public class GroupItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int id;
	private int type;
	/**
	 * Created together with the object, so getChildren never returns null; callers get the live
	 * list, not a copy.
	 */
	private ArrayList<ChildItem> children = new ArrayList<ChildItem>();

	public GroupItem(String name, int id, int type) {
		this.name = name;
		this.id = id;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	/** 1 = 属性, 2 = 分类 */
	public int getType() {
		return type;
	}

	/** 子项列表，可直接添加 */
	public ArrayList<ChildItem> getChildren() {
		return children;
	}
}
