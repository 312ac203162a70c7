package com.brivovo.business.payment;

/**
 * 支付结果回调：paid 为 true 表示订单已支付。
 */
public interface PayResultListener {

	void onPayResult(boolean paid);
}
