package com.brivovo.business.activity.pay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the pages of the web payment: a URL signalling the payment's end closes the page with
 * its result; other pages load in the same view.
 */
class PayWebViewClient extends WebViewClient {
	final CommWebViewActivityForPay activity;

	PayWebViewClient(CommWebViewActivityForPay activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return activity.checkPayResult(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A redirect handled by the page itself arrives here without shouldOverrideUrlLoading.
		if (!activity.checkPayResult(url)) {
			activity.showProgress(true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.checkPayResult(url)) {
			activity.showProgress(false);
		}
	}
}
