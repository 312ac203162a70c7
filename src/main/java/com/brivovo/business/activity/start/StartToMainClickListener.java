/*
 * Opens MainTabFragment from the welcome screen and finishes the welcome activity, so Back does
 * not return to it.
 */
package com.brivovo.business.activity.start;

import android.content.Intent;
import android.view.View;

import com.brivovo.business.activity.MainTabFragment;

class StartToMainClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	StartToMainClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mainIntent = new Intent(activity, MainTabFragment.class);
		activity.startActivity(mainIntent);
		activity.finish();
	}
}
