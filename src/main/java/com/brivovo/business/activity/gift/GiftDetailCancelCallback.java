/*
 * Finishing GiftDetailActivity is the whole action. The callback keeps a reference to the activity
 * until the dialog fires it.
 */
package com.brivovo.business.activity.gift;

import com.brivovo.business.custom.OnActionCallback;

/**
 * “已加入购物车”对话框的“继续兑换”：关闭详情页，回到礼品列表继续挑选
 */
class GiftDetailCancelCallback implements OnActionCallback {

	final GiftDetailActivity activity;

	GiftDetailCancelCallback(GiftDetailActivity giftdetailactivity) {
		activity = giftdetailactivity;
	}

	@Override
	public void onAction() {
		activity.finish();
	}
}
