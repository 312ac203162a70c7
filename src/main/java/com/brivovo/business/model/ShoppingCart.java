/*
 * Serializable cart passed between screens. The goods list is copied at construction, while
 * tuanId, the totals and the tuan flag are set afterwards and are never computed from the goods.
 */
package com.brivovo.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待结算的购物车：商品（CartItem）、团购id、总数量、总价和是否团购订单；放入 Intent（"cart2diinner"）传给结算页。
 */
public class ShoppingCart implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ArrayList is Serializable, which the List interface does not promise.
	 */
	private ArrayList<CartItem> goods;
	private String tuanId;
	private int totalCount;
	private boolean tuanOrder;
	private float totalPrice;

	public ShoppingCart(List<CartItem> goods) {
		// Copies the given list, so later changes to the caller's list do not reach the cart; null
		// gives an empty cart.
		this.goods = goods == null ? new ArrayList<CartItem>() : new ArrayList<CartItem>(goods);
	}

	/**
	 * Returns the internal list itself, so edits made through it change the cart.
	 */
	public List<CartItem> getGoods() {
		return goods;
	}

	public String getTuanId() {
		return tuanId;
	}

	public void setTuanId(String tuanId) {
		this.tuanId = tuanId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isTuanOrder() {
		return tuanOrder;
	}

	public void setTuanOrder(boolean tuanOrder) {
		this.tuanOrder = tuanOrder;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
}
