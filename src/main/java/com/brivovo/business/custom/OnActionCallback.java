package com.brivovo.business.custom;

/**
 * 对话框按钮的操作回调（DialogUtils）
 */
public interface OnActionCallback {

	/** 按钮被点击，对话框已关闭 */
	void onAction();
}
