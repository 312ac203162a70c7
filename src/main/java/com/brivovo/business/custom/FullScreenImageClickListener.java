/*
 * Click handler for FullScreenImageActivity that finishes that activity on any click of the view.
 */
package com.brivovo.business.custom;

import android.view.View;

/**
 * 全屏图片点击：关闭全屏页面
 */
class FullScreenImageClickListener implements View.OnClickListener {

	final FullScreenImageActivity activity;

	FullScreenImageClickListener(FullScreenImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
