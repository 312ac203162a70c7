package com.brivovo.business.parser;

/**
 * 会员卡商家列表（myCard）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class MerchantInfoList extends BaseResponse {

	public MerchantInfoList(String json) {
		super(json);
	}
}
