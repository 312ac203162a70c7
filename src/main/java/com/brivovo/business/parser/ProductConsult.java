package com.brivovo.business.parser;

/**
 * 商品咨询（Ecom_getProductConsult）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class ProductConsult extends BaseResponse {

	public ProductConsult(String json) {
		super(json);
	}
}
