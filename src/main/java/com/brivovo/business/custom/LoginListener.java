package com.brivovo.business.custom;

/**
 * 登录或刷新用户信息的结果回调（主线程）
 */
public interface LoginListener {

	/** @param success 是否成功 */
	void onResult(boolean success);
}
