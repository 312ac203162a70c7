/*
 * Opens the tapped deal image full screen, passing the URL stored in the image's tag as imagePath.
 * Fast repeat taps are dropped.
 */
package com.brivovo.business.activity.tuan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.FullScreenImageActivity;
import com.brivovo.business.util.ClickUtils;

class TuanImageClickListener implements View.OnClickListener {
	final TuanDetailActivity activity;
	private final ImageView image;

	TuanImageClickListener(TuanDetailActivity activity, ImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastClick())
			return;
		// When AppUtils.isDefaultIcon reports the placeholder is showing, only a warning is logged
		// and nothing opens.
		if (AppUtils.isDefaultIcon(activity, image)) {
			AppLog.warn(TuanDetailActivity.TAG,
					"图片不存在");
		} else {
			Intent intent = new Intent(activity,
					FullScreenImageActivity.class);
			intent.putExtra("imagePath", image.getTag().toString());
			activity.startActivity(intent);
		}
	}
}
