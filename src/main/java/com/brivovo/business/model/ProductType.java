/*
 * Pair of text id and name, set through setters and with no getters in this class.
 */
package com.brivovo.business.model;

/**
 * 商品类别：id 和名称。
 */
public class ProductType {

	private String typeId;
	private String typeName;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
