package com.brivovo.business.parser;

/**
 * 活动列表（Ecom_activity）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class ActivityDetail extends BaseResponse {

	public ActivityDetail(String json) {
		super(json);
	}
}
