/*
 * Confirm button handler: closes the dialog first, then calls the ConfirmListener when one was
 * given; a null listener only closes it.
 */
package com.brivovo.business.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框的确定按钮：关闭对话框并通知 ConfirmListener
 */
class ConfirmClickListener implements View.OnClickListener {

	final DialogHelper helper;
	private final Dialog dialog;
	private final ConfirmListener listener;

	ConfirmClickListener(DialogHelper helper, Dialog dialog, ConfirmListener listener) {
		this.helper = helper;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback, so a callback that starts LoginActivity leaves no dialog
		// behind.
		dialog.dismiss();
		if (listener != null) {
			listener.onConfirm();
		}
	}
}
