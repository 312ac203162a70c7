/*
 * Read-only row of a gift search result. All five values are fixed by the constructor; giftId is
 * text, while integral is a whole-number credit cost.
 */
package com.brivovo.business.model;

/**
 * 礼品搜索结果的一行：礼品id、名称、所需积分、图片和礼品类型。
 */
public class GiftListItem {

	private String giftId;
	private String giftName;
	private int integral;
	private String image;
	private int giftType;

	public GiftListItem(String giftId, String giftName, int integral, String image, int giftType) {
		this.giftId = giftId;
		this.giftName = giftName;
		this.integral = integral;
		this.image = image;
		this.giftType = giftType;
	}

	public String getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getIntegral() {
		return integral;
	}

	/** 图片路径（相对路径） */
	public String getImage() {
		return image;
	}

	/** 0 普通礼品, 1 联合礼品 */
	public int getGiftType() {
		return giftType;
	}
}
