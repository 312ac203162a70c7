package com.brivovo.business.custom;

/**
 * 异步接口请求的回调（ApiRequest 在主线程调用）
 */
public interface ApiCallback {

	/**
	 * @param result 1：收到应答；0：请求失败
	 * @param response 应答内容，失败时为 null
	 */
	void onResult(int result, String response);
}
