package com.brivovo.business.activity.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftOrder;
import com.brivovo.kst103170.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds gift orders to rows of the gift_order_list_item layout, showing order number, the first
 * ten characters of the order time, total integral, state text and an image. Rows are recycled
 * through a GiftOrderListViewHolder kept in the view's tag. Recycled rows have their old image
 * cleared before the new one is requested from the shared ImageLoader.
 */
public class GiftOrderListAdapter extends BaseAdapter {
	private List orders;
	private Context context;
	private ImageLoader imageLoader;

	public GiftOrderListAdapter(List list, Context context) {
		orders = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null order list counts as zero rows.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		GiftOrderListViewHolder holder;
		String imageUrl;
		// Child views are looked up only for a new row; recycled rows take the holder from their
		// tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.gift_order_list_item, null);
			holder = new GiftOrderListViewHolder(this);

			holder.orderIdView = (TextView) view
					.findViewById(R.id.gift_order_list_item_id);
			holder.dateView = (TextView) view
					.findViewById(R.id.gift_order_list_item_date);
			holder.integralView = (TextView) view
					.findViewById(R.id.gift_order_list_item_jifencount);
			holder.stateView = (TextView) view
					.findViewById(R.id.gift_order_list_item_state);
			holder.imageView = (ImageView) view
					.findViewById(R.id.gift_order_list_item_image);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.gift_order_list_item_progressbar);

			view.setTag(holder);
		} else {
			holder = (GiftOrderListViewHolder) view.getTag();
			// Clears the previous row's image so it does not show while the new image loads.
			holder.clearImage();
		}

		holder.orderIdView.setText((new StringBuilder("订单号：")).append(
				((GiftOrder) orders.get(position)).getOrderNumber()).toString());
		// Keeps only the first ten characters of the order time; a shorter string makes substring
		// throw.
		holder.dateView.setText(((GiftOrder) orders.get(position)).getOrderTime()
				.substring(0, 10));
		holder.integralView.setText((new StringBuilder("总积分：")).append(
				((GiftOrder) orders.get(position)).getTotalIntegral()).toString());
		holder.stateView.setText("订单状态：" + ((GiftOrder) orders.get(position))
				.getStateText());
		// Gift type 0 selects the primary base URL; every other type uses the secondary one.
		if (((GiftOrder) orders.get(position)).getGiftType() == 0) {
			imageUrl = (new StringBuilder(String
					.valueOf(ImageUrls.PRIMARY_IMAGE_URL)))
					.append(((GiftOrder) orders.get(position)).getImage()).toString();
		} else {
			imageUrl = (new StringBuilder(String
					.valueOf(ImageUrls.SECONDARY_IMAGE_URL)))
					.append(((GiftOrder) orders.get(position)).getImage()).toString();
		}
		holder.imageView.setTag(imageUrl);
		// The progress bar is hidden on every bind.
		holder.progressBar.setVisibility(View.GONE);
		imageLoader.displayImage(imageUrl, holder.imageView);
		return view;
	}

}
