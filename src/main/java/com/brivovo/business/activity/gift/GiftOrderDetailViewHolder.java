/*
 * Caches the four child views of an order detail row so recycled rows skip findViewById.
 */
package com.brivovo.business.activity.gift;

import android.widget.ImageView;
import android.widget.TextView;

class GiftOrderDetailViewHolder {

    ImageView imageView;
    TextView titleView;
    TextView integralView;
    TextView countView;
    final GiftOrderDetailAdapter owner;

    GiftOrderDetailViewHolder(GiftOrderDetailAdapter adapter) {
        owner = adapter;
    }
}
