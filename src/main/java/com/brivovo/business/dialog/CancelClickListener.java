/*
 * Cancel button handler for the two-button dialog: closes the dialog, then calls the
 * CancelListener when one was given, so a null listener just closes it.
 */
package com.brivovo.business.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 双按钮对话框（类型 2）的取消按钮：关闭对话框，有 CancelListener 时通知它
 */
class CancelClickListener implements View.OnClickListener {

	final DialogHelper helper;
	private final Dialog dialog;
	private final CancelListener listener;

	CancelClickListener(DialogHelper helper, Dialog dialog, CancelListener listener) {
		this.helper = helper;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the listener runs with the dialog already gone.
		dialog.dismiss();
		if (listener != null) {
			listener.onCancel();
		}
	}
}
