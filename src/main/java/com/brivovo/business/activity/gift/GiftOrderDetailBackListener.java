/*
 * Closes GiftOrderDetailActivity when the back view is clicked.
 */
package com.brivovo.business.activity.gift;

import android.view.View;

class GiftOrderDetailBackListener implements View.OnClickListener {

    final GiftOrderDetailActivity activity;

    GiftOrderDetailBackListener(GiftOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
