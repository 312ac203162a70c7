/*
 * Base for dialog builders: subclasses implement prepare, and showDialog inflates a shared layout
 * into a non-cancelable dialog on the given activity. Type 1 shows a single confirm button, and
 * type 2 shows confirm and cancel with a divider between them. Each button gets a listener holding
 * this helper, the dialog and the caller's listener.
 */
package com.brivovo.business.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.business.custom.BaseActivity;
import com.brivovo.kst103170.R;

public abstract class DialogHelper{
	private BaseActivity activity;
	public DialogHelper(BaseActivity activity){
		this.activity = activity;
	}
	
	/** 准备dialog */
	public abstract void prepare();
	
	/**
	 * 
	 * @param type 1：确定，2：取消，确定
	 * @param text 文字
	 */
	protected void showDialog(String title, String text, int type,
			String leftBtnText, String rightBtnText, ConfirmListener confirmListener, CancelListener cancelListener) {
		
		// Does nothing once the activity is finishing, so no dialog is attached to a closing
		// window.
		if(activity.isFinishing()){
			return;
		}
		
		View view = LayoutInflater.from(activity).inflate(
				R.layout.common_dialog, null);
		TextView title_v = (TextView) view.findViewById(R.id.dialog_title);
		TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
		
		Button btn_cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button btn_sure = (Button) view.findViewById(R.id.dialog_sure);
		
		TextView h_line1 = (TextView) view.findViewById(R.id.dialog_line1);
		TextView h_line2 = (TextView) view.findViewById(R.id.dialog_line2);
		TextView v_line = (TextView) view.findViewById(R.id.dialog_line3);

		final Dialog dialog = new Dialog(activity, R.style.blank_dialog);
		dialog.setContentView(view);
		// The back key and taps outside the dialog cannot dismiss it.
		dialog.setCancelable(false);
		
		// A null title or message hides that view; the first two divider lines are hidden either
		// way.
		if(title != null){
			title_v.setText(title);
			h_line1.setVisibility(View.GONE);
		}else{
			title_v.setVisibility(View.GONE);
			h_line1.setVisibility(View.GONE);
		}
		
		if(text != null){
			messageView.setText(text);
			h_line2.setVisibility(View.GONE);
		}else{
			messageView.setVisibility(View.GONE);
			h_line2.setVisibility(View.GONE);
		}

		switch (type) {
		case 1:
			btn_sure.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
			
			// A null button text keeps the layout's default label.
			if (leftBtnText != null) {
				btn_sure.setText(leftBtnText);
			}
			
			btn_sure.setOnClickListener(new SingleConfirmClickListener(this, dialog, confirmListener));
			dialog.show();			
			break;
		case 2:
			btn_sure.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			v_line.setVisibility(View.VISIBLE);
			
			if (leftBtnText != null) {
				btn_sure.setText(leftBtnText);
			}
			
			if (rightBtnText != null) {
				btn_cancel.setText(rightBtnText);
			}
			
			btn_sure.setOnClickListener(new ConfirmClickListener(this, dialog, confirmListener));
			btn_cancel.setOnClickListener(new CancelClickListener(this, dialog, cancelListener));
			dialog.show();
			break;
		// Any other type returns without the dialog ever being shown.
		default:
			break;
		}
	}
	
}
