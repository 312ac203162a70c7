/*
 * Defers an order action until it is confirmed, then passes the stored action type to
 * GiftOrderDetailActivity.submitOrderAction.
 */
package com.brivovo.business.activity.gift;

import com.brivovo.business.custom.OnActionCallback;

class GiftOrderActionCallback implements OnActionCallback {

    final GiftOrderDetailActivity activity;
    private final int actionType;

    GiftOrderActionCallback(GiftOrderDetailActivity activity, int actionType)
    {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onAction()
    {
        activity.submitOrderAction(actionType);
    }
}
