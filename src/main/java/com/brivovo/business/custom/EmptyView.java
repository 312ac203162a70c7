/*
 * Builds a full-size, centered placeholder in code: a LinearLayout with 40dp padding holding one
 * grey 16sp TextView. The text depends only on type: TYPE_NO_NETWORK gets the network message and
 * any other value gets the no-data message.
 */
package com.brivovo.business.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据 / 无网络时显示的占位布局
 */
public class EmptyView {

	/** 无网络 */
	public static final int TYPE_NO_NETWORK = 0;
	/** 无数据（请求失败或结果为空） */
	public static final int TYPE_NO_DATA = 1;

	/**
	 * @param type 0：网络不给力；其他：暂无数据
	 */
	public static LinearLayout create(Context context, int type) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Converts 40dp through AppUtils so the padding scales with screen density; the same value
		// is used on all four sides.
		int padding = AppUtils.dpToPx(40.0F);
		layout.setPadding(padding, padding, padding, padding);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setTextColor(Color.GRAY);
		// Only 0 selects the network text; 1, or any other number such as 5, shows the no-data
		// text.
		if (type == TYPE_NO_NETWORK) {
			textView.setText("网络不给力，请检查网络设置");
		} else {
			textView.setText("暂无数据");
		}
		layout.addView(textView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}
}
