/*
 * Handles the gift type request for GiftFragment, saving the response when it succeeds and then
 * showing the locally stored types.
 */
package com.brivovo.business.activity.gift;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.util.ConfigStore;

class GiftFragmentLoadCallback implements ApiCallback {

	final GiftFragment fragment;

	GiftFragmentLoadCallback(GiftFragment giftfragment) {
		fragment = giftfragment;
	}

	@Override
	public void onResult(int result, String json) {
		// The response is saved only when the call succeeded and the body contains the code 100
		// marker.
		if (result == 1 && json.contains("\"code\":100"))
			ConfigStore.saveGiftTypes(fragment.activity, json);
		// Runs on success and failure alike, so a failed request still shows previously saved gift
		// types.
		fragment.loadLocalGiftTypes();
	}
}
