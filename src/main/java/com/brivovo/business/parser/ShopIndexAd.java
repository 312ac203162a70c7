package com.brivovo.business.parser;

/**
 * 首页广告（ShopIndexAd）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class ShopIndexAd extends BaseResponse {

	public ShopIndexAd(String json) {
		super(json);
	}
}
