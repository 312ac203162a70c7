package com.brivovo.business.parser;

/**
 * 精品商品首页（Ecom_bestGoodsIndexSimple）的返回；原始返回体由 ApiRequests 另存：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":...}
 */
public class BestGoodsIndex extends BaseResponse {

	public BestGoodsIndex(String json) {
		super(json);
	}
}
