/*
 * Bean for a product detail page, filled through setters and with no getters in this class. Prices
 * and the evaluation score are floats, counts are ints, and popularity, hotsell and freeFreight
 * are booleans. Unset fields keep the Java defaults.
 */
package com.brivovo.business.model;

import java.util.List;

/**
 * 商品详情：id、标题、价格、介绍、图片、销量、库存、评价和标记。
 */
public class ProductDetail {

	/**
	 * The product id is a number here, whereas ProductItem and PromotionProduct keep their ids as
	 * text.
	 */
	private int dishId;
	private String productTitle;
	private float discountPrice;
	private String productContent;
	private String shareContent;
	/**
	 * Raw List, so the type of the picture entries is not checked at compile time.
	 */
	private List productPics;
	/**
	 * Stored independently of discountPrice; nothing here compares the two or requires one to be
	 * lower than the other.
	 */
	private float originPrice;
	private int salesVolume;
	private int relateActivityCount;
	private int totalSales;
	private int totalStock;
	private int totalPerson;
	private int consultCount;
	private int evaluateCount;
	private float evaluateValue;
	private boolean popularity;
	private boolean hotsell;
	private boolean freeFreight;
	/**
	 * A plain int; this class defines no meaning for its values.
	 */
	private int state;

	public void setDishId(int dishId) {
		this.dishId = dishId;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * Keeps the caller's list itself: null is accepted, and later changes to the list show here.
	 */
	public void setProductPics(List productPics) {
		this.productPics = productPics;
	}

	public void setOriginPrice(float originPrice) {
		this.originPrice = originPrice;
	}

	public void setSalesVolume(int salesVolume) {
		this.salesVolume = salesVolume;
	}

	public void setRelateActivityCount(int relateActivityCount) {
		this.relateActivityCount = relateActivityCount;
	}

	public void setTotalSales(int totalSales) {
		this.totalSales = totalSales;
	}

	public void setTotalStock(int totalStock) {
		this.totalStock = totalStock;
	}

	public void setTotalPerson(int totalPerson) {
		this.totalPerson = totalPerson;
	}

	public void setConsultCount(int consultCount) {
		this.consultCount = consultCount;
	}

	public void setEvaluateCount(int evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public void setEvaluateValue(float evaluateValue) {
		this.evaluateValue = evaluateValue;
	}

	public void setPopularity(boolean popularity) {
		this.popularity = popularity;
	}

	public void setHotsell(boolean hotsell) {
		this.hotsell = hotsell;
	}

	public void setFreeFreight(boolean freeFreight) {
		this.freeFreight = freeFreight;
	}

	public void setState(int state) {
		this.state = state;
	}
}
