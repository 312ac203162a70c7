package com.brivovo.business.dialog;

/**
 * DialogHelper 对话框“取消”按钮的操作
 */
public interface CancelListener {

	/** 取消按钮被点击，对话框已关闭 */
	void onCancel();
}
