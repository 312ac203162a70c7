package com.brivovo.business.parser;

/**
 * 商家新闻（ShopNews）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class ShopNews extends BaseResponse {

	public ShopNews(String json) {
		super(json);
	}
}
