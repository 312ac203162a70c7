/*
 * Dialog that shows the progress layout in the theme passed to its constructor.
 */
package com.brivovo.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brivovo.kst103170.R;

public class LoadingDialog extends Dialog {

	Context context;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set in onCreate, which runs when the dialog is first shown.
		setContentView(R.layout.progress_layout);
	}
}
