/*
 * Inflates common_dialog, fills it from a DialogBuilder and shows it as a non-cancelable Dialog.
 * Each button is wired through actionListener, which closes the dialog before it runs the
 * builder's callback. The cancel button and its divider appear only when the builder has negative
 * text.
 */
package com.brivovo.business.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.kst103170.R;

/**
 * 按 DialogBuilder 显示 common_dialog 样式的对话框
 */
public class DialogUtils {

	/**
	 * 显示对话框；点击按钮先关闭对话框，再执行对应的操作
	 */
	public static void showDialog(Context context, DialogBuilder builder) {
		// Returns without showing anything when the Activity is already finishing; other Context
		// types are not checked.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
		Button sureButton = (Button) view.findViewById(R.id.dialog_sure);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
		View line2 = view.findViewById(R.id.dialog_line2);
		View line3 = view.findViewById(R.id.dialog_line3);

		final Dialog dialog = new Dialog(context, R.style.blank_dialog);
		dialog.setContentView(view);
		// Back and outside touches can't close it, so one of the buttons is the only way out.
		dialog.setCancelable(false);

		if (builder.message != null) {
			messageView.setText(builder.message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		// line2 is hidden whatever the builder holds.
		line2.setVisibility(View.GONE);

		if (builder.positiveText != null) {
			sureButton.setText(builder.positiveText);
		}
		// Set even when positiveListener is null, so the sure button always at least closes the
		// dialog.
		sureButton.setOnClickListener(actionListener(dialog, builder.positiveListener));

		if (builder.negativeText != null) {
			cancelButton.setText(builder.negativeText);
			cancelButton.setOnClickListener(actionListener(dialog, builder.negativeListener));
		} else {
			// line3 goes with the cancel button, so hiding both leaves no stray divider.
			cancelButton.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		}
		dialog.show();
	}

	private static View.OnClickListener actionListener(final Dialog dialog,
			final OnActionCallback callback) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the callback may open
				// another dialog without the old one still on screen.
				dialog.dismiss();
				if (callback != null) {
					callback.onAction();
				}
			}
		};
	}
}
