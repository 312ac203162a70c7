package com.brivovo.business.parser;

/**
 * 消费方式（Ecom_getConsumeType）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":...}
 */
public class ConsumeType extends BaseResponse {

	public ConsumeType(String json) {
		super(json);
	}
}
