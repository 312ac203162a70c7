/*
 * Confirm-button listener for the one-button dialog; it passes all three arguments straight to
 * ConfirmClickListener and adds no behaviour of its own.
 */
package com.brivovo.business.dialog;

import android.app.Dialog;

/**
 * 单按钮对话框（类型 1）的确定按钮：与双按钮的确定按钮相同（关闭对话框并通知 ConfirmListener）
 */
class SingleConfirmClickListener extends ConfirmClickListener {

	SingleConfirmClickListener(DialogHelper helper, Dialog dialog, ConfirmListener listener) {
		super(helper, dialog, listener);
	}
}
