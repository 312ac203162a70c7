/*
 * Shows a fixed success screen for a paid order, built entirely from Intent extras that
 * createIntent writes under the EXTRA_ keys and onCreate reads back. A missing string extra shows
 * as empty text, and a missing order type shows as a mall order. An unknown or missing pay method
 * falls back to a generic online-payment label. Both the back and done buttons just close the
 * screen.
 */
package com.brivovo.business.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovo.kst103170.R;

/**
 * Payment result screen ("支付成功"): order id, order type, amount, pay method and time of the
 * order just paid, all passed through createIntent.
 */
public class PayoffResultActivity extends Activity implements View.OnClickListener {

	/**
	 * These keys are the only link between createIntent and onCreate, so both sides must use the
	 * same constants.
	 */
	static final String EXTRA_ORDER_TYPE = "orderType";
	static final String EXTRA_ORDER_ID = "orderId";
	static final String EXTRA_TOTAL_PRICE = "totalPrice";
	static final String EXTRA_PAY_METHOD = "payMethod";
	static final String EXTRA_EXTRA = "extra";
	static final String EXTRA_CREATE_TIME = "createTime";

	/**
	 * @param orderType 1 团购订单，其它为商城订单
	 * @param payMethod 支付方式：1 支付宝，2 网页支付，5 微信支付
	 * @param extra 附加说明，空串时不显示
	 * @param createTime 下单时间（服务器给出的文字）
	 */
	public static Intent createIntent(Context context, int orderType, String orderId, String totalPrice,
			int payMethod, String extra, String createTime) {
		Intent intent = new Intent(context, PayoffResultActivity.class);
		intent.putExtra(EXTRA_ORDER_TYPE, orderType);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_TOTAL_PRICE, totalPrice);
		intent.putExtra(EXTRA_PAY_METHOD, payMethod);
		intent.putExtra(EXTRA_EXTRA, extra);
		intent.putExtra(EXTRA_CREATE_TIME, createTime);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payoff_result);

		Intent intent = getIntent();
		// An absent int defaults to 0, which shows 商城订单 and, through getPayMethodName, 在线支付.
		int orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 0);
		String orderId = intent.getStringExtra(EXTRA_ORDER_ID);
		String totalPrice = intent.getStringExtra(EXTRA_TOTAL_PRICE);
		int payMethod = intent.getIntExtra(EXTRA_PAY_METHOD, 0);
		String extra = intent.getStringExtra(EXTRA_EXTRA);
		String createTime = intent.getStringExtra(EXTRA_CREATE_TIME);

		((TextView) findViewById(R.id.payoff_result_status)).setText("支付成功");
		((TextView) findViewById(R.id.payoff_result_order_id)).setText("订单号：" + (orderId == null ? "" : orderId));
		((TextView) findViewById(R.id.payoff_result_order_type)).setText("订单类型：" + (orderType == 1 ? "团购订单" : "商城订单"));
		((TextView) findViewById(R.id.payoff_result_price)).setText("支付金额：￥" + (totalPrice == null ? "" : totalPrice));
		((TextView) findViewById(R.id.payoff_result_pay_method)).setText("支付方式：" + getPayMethodName(payMethod));
		((TextView) findViewById(R.id.payoff_result_time)).setText("下单时间：" + (createTime == null ? "" : createTime));
		TextView extraView = (TextView) findViewById(R.id.payoff_result_extra);
		// isEmpty covers both a missing extra and an empty string, and hides the line in either
		// case.
		if (TextUtils.isEmpty(extra)) {
			extraView.setVisibility(View.GONE);
		} else {
			extraView.setText(extra);
			extraView.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.payoff_result_back).setOnClickListener(this);
		findViewById(R.id.payoff_result_done).setOnClickListener(this);
	}

	/**
	 * Names the pay types of Ecom_orderPaymentInfo (1 Alipay, 2 web page, 5 WeChat).
	 */
	static String getPayMethodName(int payMethod) {
		// Example: 5 gives 微信支付; any code other than 1, 2 or 5, including 0 for a missing extra,
		// gives 在线支付.
		switch (payMethod) {
			case 1:
				return "支付宝";
			case 2:
				return "网页支付";
			case 5:
				return "微信支付";
			default:
				return "在线支付";
		}
	}

	@Override
	public void onClick(View view) {
		// Both buttons only finish; no result is set for the caller.
		if (view.getId() == R.id.payoff_result_back || view.getId() == R.id.payoff_result_done) {
			finish();
		}
	}
}
