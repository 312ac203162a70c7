/*
 * List adapter for share channel rows: each item is a Map whose content value becomes the row text
 * and whose index value, a numeric string, picks the icon. getItem returns null and getItemId
 * returns 0 for every position.
 */
package com.brivovo.business.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.kst103170.R;

import java.util.List;
import java.util.Map;

final class ShareChannelAdapter extends BaseAdapter {

	private List items;
	private Context context;

	public ShareChannelAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	private int getShareIcon(int index) {
		// Indexes 0 to 3 each map to one share icon drawable; any other index returns -1.
		switch (index) {
		case 0:
			return R.drawable.share_sina;
		case 1:
			return R.drawable.share_qq;
		case 2:
			return R.drawable.share_weixin_friend;
		case 3:
			return R.drawable.share_weixin;
		default:
			break;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.share_channel_dialog_item, null);
		TextView tv_it = (TextView) convertView
				.findViewById(R.id.share_item_text);
		tv_it.setText((CharSequence) ((Map) (items.get(position))).get("content"));
		ImageView iv_it = (ImageView) convertView
				.findViewById(R.id.share_item_image);
		// parseInt throws NumberFormatException if the index value is not a decimal string.
		iv_it.setImageResource(getShareIcon(Integer
				.parseInt((String) ((Map) (items.get(position))).get("index"))));
		return convertView;
	}

}
