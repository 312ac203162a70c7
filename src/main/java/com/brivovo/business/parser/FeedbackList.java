package com.brivovo.business.parser;

/**
 * 意见反馈列表（Ecom_feedbackList）的返回：只读 code 和 message（data 不读）。
 * {"code":100,"message":"...","data":[...]}
 */
public class FeedbackList extends BaseResponse {

	public FeedbackList(String json) {
		super(json);
	}
}
