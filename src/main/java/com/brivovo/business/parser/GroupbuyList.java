package com.brivovo.business.parser;

/**
 * 团购列表（Ecom_groupbuyList）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class GroupbuyList extends BaseResponse {

	public GroupbuyList(String json) {
		super(json);
	}
}
