/*
 * Mutable row of a product list. productId can be set but has no getter, while the name, price,
 * image and buyer count can all be read. Price is a double here, unlike the float prices in
 * CartItem and ProductDetail.
 */
package com.brivovo.business.model;

/**
 * 商品列表的一项：商品id、名称、价格、图片和已购人数。
 */
public class ProductItem {

	private String productId;
	private String productName;
	private double price;
	private String img;
	private int buyedCount;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/** 图片路径（相对路径） */
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getBuyedCount() {
		return buyedCount;
	}

	public void setBuyedCount(int buyedCount) {
		this.buyedCount = buyedCount;
	}
}
