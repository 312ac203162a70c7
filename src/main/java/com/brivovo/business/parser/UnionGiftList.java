/*
 * Checks only the envelope through BaseResponse and keeps the body string exactly as passed,
 * including null or blank, so it can be parsed elsewhere.
 */
package com.brivovo.business.parser;

/**
 * 更多礼品（getUnionGiftList）：保留原始返回体，由 activity.gift.GiftListParser 解析为 GiftCartItem。
 * {"code":100,"message":"...","data":[{"giftId":1,"giftName":"保温杯","giftIntegral":300,
 *  "giftImg":"gift/1.jpg","giftType":0,"stock":20,"state":1}]}
 */
public class UnionGiftList extends BaseResponse {

	private final String raw;

	public UnionGiftList(String json) {
		super(json);
		raw = json;
	}

	/** 原始返回体 */
	public String getRaw() {
		return raw;
	}
}
