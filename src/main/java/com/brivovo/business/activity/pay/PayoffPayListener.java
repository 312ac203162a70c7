package com.brivovo.business.activity.pay;

import com.brivovo.business.payment.PayResultListener;

/**
 * Passes PayHelper's paid / not paid answer to the checkout screen.
 */
class PayoffPayListener implements PayResultListener {
	final PayoffActivity activity;

	PayoffPayListener(PayoffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPayResult(boolean paid) {
		activity.onPayResult(paid);
	}
}
