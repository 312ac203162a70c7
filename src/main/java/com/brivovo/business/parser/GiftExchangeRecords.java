package com.brivovo.business.parser;

/**
 * 礼品兑换记录（shopGiftExchangeRecords，已解密）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class GiftExchangeRecords extends BaseResponse {

	public GiftExchangeRecords(String json) {
		super(json);
	}
}
