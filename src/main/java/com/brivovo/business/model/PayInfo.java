/*
 * Mutable holder for the payment data of one order, filled through setters. Which fields are
 * filled depends on payType, and this class neither checks that nor fills anything itself. Every
 * field starts as null or 0 until it is set. errorCode can be set but has no getter.
 */
package com.brivovo.business.model;

/**
 * 订单支付信息：支付方式（1 支付宝，2 网页，5 微信）、支付数据、微信支付请求的各字段和签名。
 */
public class PayInfo {

	private int payType;
	private String payData;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * Kept as a string rather than a number, so it is passed on exactly as it was set.
	 */
	private String timeStamp;
	/**
	 * Holds the request's package value; package itself is a reserved word in Java.
	 */
	private String packageValue;
	private String sign;
	/**
	 * Written by setErrorCode; this class does not read it back.
	 */
	private int errorCode;

	/** 1 支付宝, 2 网页支付, 5 微信支付 */
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/** 支付宝的订单串或网页支付的地址 */
	public String getPayData() {
		return payData;
	}

	public void setPayData(String payData) {
		this.payData = payData;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	/** 微信支付请求的签名 */
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
