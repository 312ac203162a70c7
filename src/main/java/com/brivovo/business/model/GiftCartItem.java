/*
 * Serializable, mutable bean for one gift line, filled through setters. Numbers start at 0 and
 * strings at null. GiftOrder reuses this class for order lines: it stores the line total in
 * integral and the quantity in both count and stock.
 */
package com.brivovo.business.model;

import java.io.Serializable;

/**
 * 礼品购物车中的一项（礼品）：id、名称、类型、数量、库存、所需积分、图片和是否可兑换。
 */
public class GiftCartItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int type;// 礼品类型 0 普通礼品, 1 联合礼品
	private int count;
	private int stock;
	private int integral;
	private String image;
	/**
	 * Starts as true, so a gift counts as redeemable until setEnabled(false) is called explicitly.
	 */
	private boolean enabled = true;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	/** 图片路径（相对路径，由界面加上图片服务器地址） */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** 是否可兑换（state == 1） */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
