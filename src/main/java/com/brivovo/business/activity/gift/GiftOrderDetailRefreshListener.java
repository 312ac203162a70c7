/*
 * Asks GiftOrderDetailActivity to show its action dialog for the current order's action type.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

class GiftOrderDetailRefreshListener implements View.OnClickListener {

    final GiftOrderDetailActivity activity;

    GiftOrderDetailRefreshListener(GiftOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The activity's order must already be loaded, or this dereference fails.
        activity.showOrderActionDialog(activity.order.getActionType());
    }
}
