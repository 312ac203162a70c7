/*
 * Mutable pair of float rates, creditsRate and wooRate; both read 0 until their setters run.
 */
package com.brivovo.business.model;

/**
 * 商家积分兑换比：积分比例和哇点比例。
 */
public class CreditsInfo {

	private float creditsRate;
	private float wooRate;

	public float getCreditsRate() {
		return creditsRate;
	}

	public void setCreditsRate(float creditsRate) {
		this.creditsRate = creditsRate;
	}

	public float getWooRate() {
		return wooRate;
	}

	public void setWooRate(float wooRate) {
		this.wooRate = wooRate;
	}
}
