/*
 * Serializable, read-only second-level gift category holding only a string id and name, both fixed
 * at construction.
 */
package com.brivovo.business.model;

import java.io.Serializable;

/**
 * 礼品二级分类：id 和名称。
 */
public class GiftSubCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public GiftSubCategory(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
