/*
 * Mutable group-buy bean filled through setters. The two lists start empty, and their setters
 * replace null with a new empty list; a non-null list is kept by reference rather than copied.
 * Start and end times are longs, and both prices are doubles.
 */
package com.brivovo.business.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购详情：id、标题、团购价、市场价、包邮、起止时间（秒）、剩余数量、图文内容、图片地址和商品（TuanSku）。
 */
public class TuanDetail {

	private String tuanId;
	private String title;
	private double price;
	private double marketPrice;
	/**
	 * Stored as an int; the getter comment names only the value 1, and nothing here rejects other
	 * values.
	 */
	private int freeDelivery;
	/**
	 * These times are in seconds, whereas Promotion's dates are in milliseconds. To compare with a
	 * millisecond clock, multiply by 1000, so 1700000000 s becomes 1700000000000 ms.
	 */
	private long startTime;
	private long endTime;
	private int stock;
	private String contentHtml;
	/**
	 * Raw List of image addresses; the type of its elements is not checked.
	 */
	private List imageUrls = new ArrayList();
	private List<TuanSku> skuList = new ArrayList<TuanSku>();

	public String getTuanId() {
		return tuanId;
	}

	public void setTuanId(String tuanId) {
		this.tuanId = tuanId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	/** 1 = 包邮 */
	public int getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(int freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	/** 秒 */
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** 秒 */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/** 剩余团购数量 */
	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getContentHtml() {
		return contentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	/** 图片的完整地址（String），never null */
	public List getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List imageUrls) {
		this.imageUrls = imageUrls == null ? new ArrayList() : imageUrls;
	}

	/** never null */
	public List<TuanSku> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<TuanSku> skuList) {
		this.skuList = skuList == null ? new ArrayList<TuanSku>() : skuList;
	}
}
