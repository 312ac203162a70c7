/*
 * Reloads the union page in GiftFragment when the refresh view is clicked.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

class GiftFragmentRefreshListener implements View.OnClickListener {

	final GiftFragment fragment;

	GiftFragmentRefreshListener(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadUnionPage();
	}
}
