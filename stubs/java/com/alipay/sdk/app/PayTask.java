package com.alipay.sdk.app;

// Stand-in for the Alipay SDK's PayTask: no Alipay client is here, so pay() answers "user cancelled"
// (resultStatus 6001, unpaid) unless a test set resultStatus, e.g. to "9000" (paid), or to null
// (the call fails with an exception).

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

	/** Status pay() reports; only a test changes it ("9000" = paid, null = pay() throws). */
	public static volatile String resultStatus = "6001";
	/** Order strings passed to pay(), oldest first; for tests. */
	public static final List<String> orders = new ArrayList<String>();

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Blocking pay call; returns the raw result string
	 * {@code resultStatus={..};memo={..};result={..}}. An empty order string is refused with 4000.
	 */
	public String pay(String orderInfo) {
		synchronized (orders) {
			orders.add(orderInfo);
		}
		String status = resultStatus;
		if (status == null) {
			throw new IllegalStateException("pay failed");
		}
		if (activity == null || orderInfo == null || orderInfo.length() == 0) {
			status = "4000";
		}
		String memo;
		String result = "";
		if ("9000".equals(status)) {
			memo = "";
			result = orderInfo + "&success=\"true\"";
		} else if ("6001".equals(status)) {
			memo = "操作已经取消。";
		} else if ("4000".equals(status)) {
			memo = "订单支付失败";
		} else {
			memo = "支付未完成";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
