/*
 * Bean for one goods line of an order, filled only through setters and with no getters in this
 * class. Every field, including price and count, is stored as text.
 */
package com.brivovo.business.model;

/**
 * 订单中的一件商品：id、名称、价格、简介、数量、图片和规格。
 */
public class OrderGoods {

	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	private String goodsIntro;
	private String goodsCount;
	private String[] goodsImages;
	private String typeDesc;
	/**
	 * typeJson is kept as raw text; nothing in this class parses it or relates it to typeDesc.
	 */
	private String typeJson;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setGoodsIntro(String goodsIntro) {
		this.goodsIntro = goodsIntro;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	/**
	 * Stores the caller's array directly rather than a copy.
	 */
	public void setGoodsImages(String[] goodsImages) {
		this.goodsImages = goodsImages;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public void setTypeJson(String typeJson) {
		this.typeJson = typeJson;
	}
}
