/*
 * Closes the update dialog. Only when the update is forced does it also log out and finish the
 * welcome activity; otherwise the user stays.
 */
package com.brivovo.business.activity.start;

import android.app.Dialog;
import android.view.View;

import com.brivovo.business.custom.AppUtils;

class ExitClickListener implements View.OnClickListener {
	final WelcomeActivity activity;
	private final Dialog dialog;

	ExitClickListener(WelcomeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		if (activity.forceUpdate) {
			AppUtils.logout(activity.activity);
			activity.finish();
		}
	}
}
