package com.brivovo.business.parser;

/**
 * 商家商品分类菜单（goodsTypeByshop_GetImp）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class GoodsTypeByShop extends BaseResponse {

	public GoodsTypeByShop(String json) {
		super(json);
	}
}
