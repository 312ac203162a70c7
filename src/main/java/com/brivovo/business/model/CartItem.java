/*
 * Serializable, mutable bean for one ordered goods line, filled through setters. Fields that are
 * never set keep the Java defaults: null for the strings and 0 for count and price.
 */
package com.brivovo.business.model;

import java.io.Serializable;

/**
 * 购物车（下单）中的一件商品：商品id、名称、数量和单价。
 */
public class CartItem implements Serializable {

	/**
	 * The fixed version id keeps stored instances readable while the set of fields stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String goodsId;
	private String goodsName;
	private int count;
	private float price;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** 单价 */
	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
