/*
 * Product entry of a promotion, filled through setters and with no getters. Prices are doubles and
 * evaluateValue is a float. popularity, hotsell and freeFreight are ints here, whereas
 * ProductDetail keeps the same three as booleans. showPrice and showMarketPrice are separate
 * switches, and both default to false.
 */
package com.brivovo.business.model;

/**
 * 促销活动中的商品：id、标题、价格、评价、标记、图片、介绍和价格显示开关。
 */
public class PromotionProduct {

	private String productId;
	private String productTitle;
	private double discountPrice;
	private double originPrice;
	private float evaluateValue;
	private int popularity;
	private int hotsell;
	private int freeFreight;
	private String img;
	private String dishContent;
	/**
	 * updateTime is stored as text, unlike Promotion, which keeps its dates as long millisecond
	 * values.
	 */
	private String updateTime;
	private boolean showPrice;
	private boolean showMarketPrice;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}

	public void setEvaluateValue(float evaluateValue) {
		this.evaluateValue = evaluateValue;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setHotsell(int hotsell) {
		this.hotsell = hotsell;
	}

	public void setFreeFreight(int freeFreight) {
		this.freeFreight = freeFreight;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setDishContent(String dishContent) {
		this.dishContent = dishContent;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	public void setShowMarketPrice(boolean showMarketPrice) {
		this.showMarketPrice = showMarketPrice;
	}
}
