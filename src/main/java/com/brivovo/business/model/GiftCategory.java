/*
 * Serializable first-level gift category whose fields are fixed at construction. The sub-category
 * list is a raw List, so the type of its elements is not checked.
 */
package com.brivovo.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼品一级分类：id、名称、类型和二级分类（GiftSubCategory）列表。
 */
public class GiftCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int type;
	private List subCategories;

	public GiftCategory(String id, String name, int type, List subCategories) {
		this.id = id;
		this.name = name;
		this.type = type;
		// A null argument becomes a new empty list. A non-null list is kept by reference, so later
		// changes to it show through getSubCategories.
		this.subCategories = subCategories == null ? new ArrayList() : subCategories;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	/** GiftSubCategory 列表，never null */
	public List getSubCategories() {
		return subCategories;
	}
}
