package com.brivovo.business.parser;

/**
 * 商品同步（goodsSync）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":...}
 */
public class GoodsSync extends BaseResponse {

	public GoodsSync(String json) {
		super(json);
	}
}
