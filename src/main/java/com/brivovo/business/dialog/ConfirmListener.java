package com.brivovo.business.dialog;

/**
 * DialogHelper 对话框“确定”按钮的操作
 */
public interface ConfirmListener {

	/** 确定按钮被点击，对话框已关闭 */
	void onConfirm();
}
