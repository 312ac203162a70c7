package com.brivovo.business.activity.pay;

import com.brivovo.business.custom.ApiCallback;

/**
 * Hands the reply of Ecom_submitOrder back to the checkout screen.
 */
class PayoffSubmitCallback implements ApiCallback {
	final PayoffActivity activity;

	PayoffSubmitCallback(PayoffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, String body) {
		activity.onSubmitResult(status, body);
	}
}
