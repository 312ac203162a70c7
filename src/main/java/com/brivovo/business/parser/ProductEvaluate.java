package com.brivovo.business.parser;

/**
 * 商品评论列表（Ecom_getProductEvaluate）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class ProductEvaluate extends BaseResponse {

	public ProductEvaluate(String json) {
		super(json);
	}
}
