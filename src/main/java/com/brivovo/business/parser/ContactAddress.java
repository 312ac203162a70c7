package com.brivovo.business.parser;

/**
 * 联系人地址（Ecom_getContactAddress，已解密）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":...}
 */
public class ContactAddress extends BaseResponse {

	public ContactAddress(String json) {
		super(json);
	}
}
