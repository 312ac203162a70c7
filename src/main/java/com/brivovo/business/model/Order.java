/*
 * Mutable order bean filled through setters. Only orderId, price, time, payment and orderType have
 * getters; the other fields can be set but are not exposed by this class. Unset fields keep the
 * Java defaults: null for strings and the image array, 0 for numbers, and false for tuan.
 */
package com.brivovo.business.model;

/**
 * 商品订单：状态、订单号、价格、时间、支付方式、联系人、配送等信息。
 */
public class Order {

	private int status;
	private String orderId;
	/**
	 * The price is held as text, and so are goodTotPrice and deliveryPrice; the value reaches
	 * callers in exactly the form it was set.
	 */
	private String price;
	/**
	 * date and time are separate fields, each with its own setter; neither is derived from the
	 * other.
	 */
	private String date;
	private int count;
	private boolean tuan;
	private String[] images;
	private String time;
	private int payment;
	private String remark;
	private String phone;
	private String contactName;
	private String consumeType;
	private String consumeTypeDesc;
	private String sendAddress;
	private String deliveryNo;
	private String expressCompanyNameForSearch;
	/**
	 * A plain int taken as given by its setter; no allowed values are checked here.
	 */
	private int allowRefund;
	private String goodTotPrice;
	private String deliveryPrice;
	private String ownDeliveryAddr;
	private int orderType;

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/** 订单总价 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTuan(boolean tuan) {
		this.tuan = tuan;
	}

	/**
	 * Keeps the caller's array itself, so later changes to that array are visible in this order.
	 */
	public void setImages(String[] images) {
		this.images = images;
	}

	/** 下单时间 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** 支付方式 */
	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public void setConsumeTypeDesc(String consumeTypeDesc) {
		this.consumeTypeDesc = consumeTypeDesc;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public void setExpressCompanyNameForSearch(String expressCompanyNameForSearch) {
		this.expressCompanyNameForSearch = expressCompanyNameForSearch;
	}

	public void setAllowRefund(int allowRefund) {
		this.allowRefund = allowRefund;
	}

	public void setGoodTotPrice(String goodTotPrice) {
		this.goodTotPrice = goodTotPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public void setOwnDeliveryAddr(String ownDeliveryAddr) {
		this.ownDeliveryAddr = ownDeliveryAddr;
	}

	/** 订单类型（团购订单等，由下单接口返回） */
	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
