package com.brivovo.business.parser;

/**
 * 分店信息（BranchInfo）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":...}
 */
public class BranchInfo extends BaseResponse {

	public BranchInfo(String json) {
		super(json);
	}
}
