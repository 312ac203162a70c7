/*
 * Fills each cell of the gift home grid with a GiftCartItem from the fragment's unionList, showing
 * its name, its points and an image whose base URL depends on the item type.
 */
package com.brivovo.business.activity.gift;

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

/**
 * 礼品首页联合商品格子（GiftFragment.unionGrid）的适配器，数据是 GiftFragment.unionList
 */
class UnionAdapter extends BaseAdapter {

	/**
	 * Every call reads fragment.unionList anew, so changes to that list show after
	 * notifyDataSetChanged without building a new adapter.
	 */
	final GiftFragment fragment;
	private ImageLoader imageLoader;

	UnionAdapter(GiftFragment giftfragment) {
		fragment = giftfragment;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return fragment.unionList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.unionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A cell is inflated only when no recycled view is given; every field is rewritten
			// below, so a reused cell shows the right item.
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.union_grid_item, parent, false);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.union_grid_item_img);
		TextView nameView = (TextView) view.findViewById(R.id.union_grid_item_name);
		TextView integralView = (TextView) view.findViewById(R.id.union_grid_item_integral);
		GiftCartItem item = (GiftCartItem) fragment.unionList.get(position);
		nameView.setText(item.getName());
		integralView.setText(item.getIntegral() + "积分");
		// 联合礼品（类型 1）的图片在联合图片服务器上，同 GiftDetailActivity
		String url = (item.getType() == 1 ? ImageUrls.UNION_IMAGE_BASE : ImageUrls.IMAGE_BASE)
				+ item.getImage();
		// The placeholder is set before loading, so a reused cell does not show the previous
		// item's image while the new one arrives.
		imageView.setImageResource(R.drawable.default_icon);
		imageView.setTag(url);
		imageLoader.displayImage(url, imageView);
		return view;
	}
}
