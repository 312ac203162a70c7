/*
 * Closes the hosting activity when the top-bar back button is tapped; SearchFragment attaches it
 * during its view setup.
 */
package com.brivovo.business.activity.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	BackClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
