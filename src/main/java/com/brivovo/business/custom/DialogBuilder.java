/*
 * Holds what DialogUtils.showDialog puts on its dialog: one message, two button labels and two
 * callbacks. Every field starts null, and showDialog treats null as hiding the message, keeping
 * the layout's sure label, hiding the cancel button, or only closing on click.
 */
package com.brivovo.business.custom;

/**
 * DialogUtils 对话框的内容：提示文字、两个按钮的文字与操作
 */
public class DialogBuilder {

	/**
	 * The fields are package-private because DialogUtils reads them directly instead of through
	 * getters.
	 */
	String message;
	String positiveText;
	String negativeText;
	OnActionCallback positiveListener;
	OnActionCallback negativeListener;

	public DialogBuilder() {
	}

	/** 提示文字 */
	public void setMessage(String message) {
		this.message = message;
	}

	/** 确定按钮文字；null 使用布局默认文字 */
	public void setPositiveText(String text) {
		this.positiveText = text;
	}

	/** 取消按钮文字；null 表示不显示取消按钮 */
	public void setNegativeText(String text) {
		this.negativeText = text;
	}

	/** 确定按钮的操作 */
	public void setPositiveListener(OnActionCallback listener) {
		this.positiveListener = listener;
	}

	/** 取消按钮的操作 */
	public void setNegativeListener(OnActionCallback listener) {
		this.negativeListener = listener;
	}
}
