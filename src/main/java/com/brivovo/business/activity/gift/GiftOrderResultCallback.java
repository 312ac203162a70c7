/*
 * Handles the server reply to an order cancel or return request made from GiftOrderDetailActivity:
 * on success it shows a matching toast, sets a result code and closes the screen, and otherwise it
 * reports the failure.
 */
package com.brivovo.business.activity.gift;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.custom.AppUtils;

class GiftOrderResultCallback implements ApiCallback {

    final GiftOrderDetailActivity activity;
    private final int actionType;

    GiftOrderResultCallback(GiftOrderDetailActivity activity, int actionType)
    {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onResult(int i, String s)
    {
        // A result of 1 means the request itself completed; any other value shows a generic
        // failure toast.
        if (i == 1)
        {
            // Success is detected by a substring match on the code 100 marker, not by parsing the
            // JSON.
            if (s.contains("\"code\":100"))
            {
                if (actionType == GiftOrderDetailActivity.ACTION_CANCEL)
                {
                    AppUtils.showToast(activity.context, "\u53d6\u6d88\u8ba2\u5355\u6210\u529f");
                } else
                if (actionType == GiftOrderDetailActivity.ACTION_RETURN)
                {
                    AppUtils.showToast(activity.context, "\u9000\u8d27\u6210\u529f");
                }
                // Result code 31 lets the caller know the order changed; it is set for both cancel
                // and return.
                activity.setResult(31);
                activity.finish();
            } else
            {
                // The request completed but was refused, so the server's message from the JSON is
                // shown.
                AppUtils.showJsonMessage(activity.context, s);
            }
        } else
        {
            AppUtils.showToast(activity.context, "\u64cd\u4f5c\u5931\u8d25");
        }
    }
}
