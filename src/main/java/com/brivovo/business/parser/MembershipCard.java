package com.brivovo.business.parser;

/**
 * 电子优惠券（UserCard）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":...}
 */
public class MembershipCard extends BaseResponse {

	public MembershipCard(String json) {
		super(json);
	}
}
