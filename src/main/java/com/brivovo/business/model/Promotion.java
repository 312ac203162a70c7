/*
 * Promotion bean filled through setters; no field has a getter in this class. The start and end
 * dates are long values, and products is a raw list, so the type of its elements is not checked.
 */
package com.brivovo.business.model;

import java.util.List;

/**
 * 促销活动：id、标题、状态、内容、图片、起止时间（毫秒）、分享内容和活动商品（PromotionProduct）。
 */
public class Promotion {

	private String promotionsId;
	private String promotionsTitle;
	private int status;
	private String promotionsContent;
	private String promotionsPic;
	private long startDate;
	private long endDate;
	private String shareContent;
	/**
	 * Stays null until setProducts is called; no empty list is created by default.
	 */
	private List products;

	public void setPromotionsId(String promotionsId) {
		this.promotionsId = promotionsId;
	}

	public void setPromotionsTitle(String promotionsTitle) {
		this.promotionsTitle = promotionsTitle;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPromotionsContent(String promotionsContent) {
		this.promotionsContent = promotionsContent;
	}

	public void setPromotionsPic(String promotionsPic) {
		this.promotionsPic = promotionsPic;
	}

	/** 毫秒 */
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/** 毫秒 */
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * Stores the caller's list itself; null is accepted, and later changes to the list are visible
	 * here.
	 */
	public void setProducts(List products) {
		this.products = products;
	}
}
