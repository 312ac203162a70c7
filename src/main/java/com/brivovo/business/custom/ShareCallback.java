package com.brivovo.business.custom;

/**
 * BaseActivity.requestShareLogin 的回调：可以进行分享时调用
 */
public interface ShareCallback {

	/** 进行分享 */
	void onShareLogin();
}
