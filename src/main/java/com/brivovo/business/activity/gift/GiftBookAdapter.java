/*
 * Binds a list of GiftCartItem entries to rows of the gift_book_item layout, showing each item's
 * name, integral, count and image. Rows are recycled through a GiftBookViewHolder stored as the
 * row view's tag, so the four findViewById lookups run only when a row is first inflated. The
 * image URL is the item's image path appended to one of two ImageUrls base URLs chosen by the
 * item's type, and loading is handed to the shared ImageLoader.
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

public class GiftBookAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Raw list; every element is cast to GiftCartItem in getView, so it must hold only
     * GiftCartItem objects.
     */
    private List items;
    private ImageLoader imageLoader;

    public GiftBookAdapter(Context context, List list)
    {
        this.context = context;
        items = list;
        // One ImageLoader instance is shared across the app; it is obtained once here rather than
        // on every bind.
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
        GiftBookViewHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is built and attached.
        if (view == null)
        {
            holder = new GiftBookViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.gift_book_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.detail_item_title);
            holder.integralView = (TextView)view.findViewById(R.id.detail_item_integral);
            holder.countView = (TextView)view.findViewById(R.id.detail_item_count);
            holder.imageView = (ImageView)view.findViewById(R.id.detail_item_image);
            view.setTag(holder);
        } else
        {
            // A recycled row already carries its holder as the tag, so its child views are reused
            // without another lookup.
            holder = (GiftBookViewHolder)view.getTag();
        }
        holder.titleView.setText(((GiftCartItem)items.get(position)).getName());
        // The integral value is shown followed by a fixed text suffix.
        holder.integralView.setText((new StringBuilder(String.valueOf(((GiftCartItem)items.get(position)).getIntegral()))).append("\u79ef\u5206").toString());
        // A fixed text prefix is followed by the item's count.
        holder.countView.setText((new StringBuilder("\u6570\u91cf\uff1a")).append(((GiftCartItem)items.get(position)).getCount()).toString());
        String imageUrl;
        // Type 1 selects the secondary base URL; every other type falls back to the primary one.
        if (((GiftCartItem)items.get(position)).getType() == 1)
        {
            imageUrl = (new StringBuilder(String.valueOf(ImageUrls.SECONDARY_IMAGE_URL))).append(((GiftCartItem)items.get(position)).getImage()).toString();
        } else
        {
            imageUrl = (new StringBuilder(String.valueOf(ImageUrls.PRIMARY_IMAGE_URL))).append(((GiftCartItem)items.get(position)).getImage()).toString();
        }
        // The full URL is kept as the image view's tag so other code can read back the address
        // being shown.
        holder.imageView.setTag(imageUrl);
        imageLoader.displayImage(imageUrl, holder.imageView);
        return view;
    }
}
