package com.brivovo.business.activity.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.CartItem2;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists the items of one gift order, one row per item.
 */
public class GiftOrderDetailAdapter extends BaseAdapter
{

    private Context context;
    private List items;
    private ImageLoader imageLoader;

    public GiftOrderDetailAdapter(Context c, List list)
    {
        context = c;
        items = list;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount()
    {
        // Assumes a non-null list.
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Rows are read straight from the list, so getItem and getItemId are placeholders.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        GiftOrderDetailViewHolder gofdvh;
        // A new view is inflated only when there is none to recycle, so findViewById runs once per
        // row view.
        if (view == null)
        {
            gofdvh = new GiftOrderDetailViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.gift_order_detail_item, null);
            gofdvh.titleView = (TextView)view.findViewById(R.id.detail_item_title);
            gofdvh.integralView = (TextView)view.findViewById(R.id.detail_item_integral);
            gofdvh.countView = (TextView)view.findViewById(R.id.detail_item_count);
            gofdvh.imageView = (ImageView)view.findViewById(R.id.detail_item_image);
            view.setTag(gofdvh);
        } else
        {
            gofdvh = (GiftOrderDetailViewHolder)view.getTag();
        }
        gofdvh.titleView.setText(((CartItem2)items.get(i)).getName());
        // Shows the per-unit price as total integral divided by count in integer arithmetic. For
        // example, 300 over 3 gives 100, and 100 over 3 gives 33.
        gofdvh.integralView.setText((new StringBuilder(String.valueOf(((CartItem2)items.get(i)).getIntegral() / ((CartItem2)items.get(i)).getStock()))).append("\u79ef\u5206").toString());
        gofdvh.countView.setText((new StringBuilder("\u6570\u91cf\uff1a")).append(((CartItem2)items.get(i)).getStock()).toString());
        String s;
        // Type 0 uses the primary image base; every other type uses the secondary one.
        if (((CartItem2)items.get(i)).getType() == 0)
        {
            s = (new StringBuilder(String.valueOf(ImageUrls.PRIMARY_IMAGE_URL))).append(((CartItem2)items.get(i)).getImage()).toString();
        } else
        {
            s = (new StringBuilder(String.valueOf(ImageUrls.SECONDARY_IMAGE_URL))).append(((CartItem2)items.get(i)).getImage()).toString();
        }
        // The URL is stored on the view so later code can read which image it shows.
        gofdvh.imageView.setTag(s);
        imageLoader.displayImage(s, gofdvh.imageView);
        return view;
    }
}
