package com.brivovo.business.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.kst103170.R;

/**
 * Web payment page: loads the "adurl" extra; when the page reaches a URL carrying
 * "pay_result=success" (result 1) or "pay_result=fail" (result 0) it returns an Intent with int
 * extra "result" and closes. Leaving with back returns no result (PayHelper: "支付中断").
 */
public class CommWebViewActivityForPay extends Activity implements View.OnClickListener {

	static final String TAG = CommWebViewActivityForPay.class.getSimpleName();

	WebView webView;
	ProgressBar progressBar;
	/** 已返回支付结果，之后的页面跳转不再处理 */
	private boolean resultSent = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comm_webview_pay);

		findViewById(R.id.pay_webview_back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pay_webview_progress);
		webView = (WebView) findViewById(R.id.pay_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);
		webView.setWebViewClient(new PayWebViewClient(this));

		String url = getIntent().getStringExtra("adurl");
		if (url == null || url.length() == 0) {
			AppUtils.showToast(this, "支付地址为空");
			finish();
			return;
		}
		// The address itself may already be the end of the payment.
		if (!checkPayResult(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Returns the payment result when the URL signals the end of the payment.
	 *
	 * @return true when the page closed with a result
	 */
	boolean checkPayResult(String url) {
		if (resultSent || url == null)
			return resultSent;
		int result;
		if (url.contains("pay_result=success")) {
			result = 1;
		} else if (url.contains("pay_result=fail")) {
			result = 0;
		} else {
			return false;
		}
		resultSent = true;
		Intent data = new Intent();
		data.putExtra("result", result);
		setResult(RESULT_OK, data);
		finish();
		return true;
	}

	void showProgress(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 中途离开（返回按钮或返回键）：不带结果返回 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.pay_webview_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.setWebViewClient(null);
		}
		super.onDestroy();
	}
}
