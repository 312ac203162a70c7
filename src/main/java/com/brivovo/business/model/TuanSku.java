/*
 * Mutable group-buy item filled through setters. goodsId and goodsName are text, count is an int
 * and price is a double; all default to null or 0.
 */
package com.brivovo.business.model;

/**
 * 团购中的一个商品（SKU）：商品id、名称、每份数量和单价。
 */
public class TuanSku {

	private String goodsId;
	private String goodsName;
	private int count;
	/**
	 * A double, matching the prices held in TuanDetail.
	 */
	private double price;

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

	/** 每份团购包含的数量 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
