/*
 * Binds the gift lines of an order to rows of the gift_order_detail_item layout. Rows are recycled
 * through a GiftOrderDetailViewHolder kept in the view's tag. Each row shows the name, a per-unit
 * integral worked out from the item's total integral and stock, the stock as the quantity, and an
 * image loaded by the shared ImageLoader from a base URL chosen by type.
 */
package com.brivovo.business.activity.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftCartItem;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftOrderDetailAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Raw list; every element is cast to GiftCartItem in getView.
     */
    private List items;
    private ImageLoader imageLoader;

    public GiftOrderDetailAdapter(Context context, List list)
    {
        this.context = context;
        items = list;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        GiftOrderDetailViewHolder holder;
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // holder from their tag.
        if (view == null)
        {
            holder = new GiftOrderDetailViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.gift_order_detail_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.detail_item_title);
            holder.integralView = (TextView)view.findViewById(R.id.detail_item_integral);
            holder.countView = (TextView)view.findViewById(R.id.detail_item_count);
            holder.imageView = (ImageView)view.findViewById(R.id.detail_item_image);
            view.setTag(holder);
        } else
        {
            holder = (GiftOrderDetailViewHolder)view.getTag();
        }
        holder.titleView.setText(((GiftCartItem)items.get(position)).getName());
        // Integer division of integral by stock gives the per-unit value, for example 300 / 3
        // shows 100 and 10 / 3 shows 3; a stock of 0 throws ArithmeticException.
        holder.integralView.setText((new StringBuilder(String.valueOf(((GiftCartItem)items.get(position)).getIntegral() / ((GiftCartItem)items.get(position)).getStock()))).append("\u79ef\u5206").toString());
        // The stock field is shown as the quantity for this line.
        holder.countView.setText((new StringBuilder("\u6570\u91cf\uff1a")).append(((GiftCartItem)items.get(position)).getStock()).toString());
        String imageUrl;
        // Type 0 selects the primary base URL; every other type, for example 2, uses the secondary
        // one.
        if (((GiftCartItem)items.get(position)).getType() == 0)
        {
            imageUrl = (new StringBuilder(String.valueOf(ImageUrls.PRIMARY_IMAGE_URL))).append(((GiftCartItem)items.get(position)).getImage()).toString();
        } else
        {
            imageUrl = (new StringBuilder(String.valueOf(ImageUrls.SECONDARY_IMAGE_URL))).append(((GiftCartItem)items.get(position)).getImage()).toString();
        }
        // The full URL is kept as the image view's tag.
        holder.imageView.setTag(imageUrl);
        imageLoader.displayImage(imageUrl, holder.imageView);
        return view;
    }
}
