/*
 * Serializable, read-only leaf of a category or attribute tree; all three values are set in the
 * constructor and never change.
 */
package com.brivovo.business.model;

import java.io.Serializable;

/**
 * 商品分类/属性树的子项：名称、id 和类型（1 属性，2 分类）。
 */
public class ChildItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int id;
	private int type;

	public ChildItem(String name, int id, int type) {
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
}
