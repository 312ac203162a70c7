/*
 * Opens the tapped gift image in FullScreenImageActivity, passing the image address stored in the
 * view's tag, unless the view still shows the default icon.
 */
package com.brivovo.business.activity.gift;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.FullScreenImageActivity;

class GiftDetailImageClickListener implements View.OnClickListener {

	final GiftDetailActivity activity;
	private final ImageView imageView;

	GiftDetailImageClickListener(GiftDetailActivity giftdetailactivity,
			ImageView imageview) {
		activity = giftdetailactivity;
		imageView = imageview;
	}

	@Override
	public void onClick(View v) {
		// While the view still shows the default icon, only an error is logged and no screen is
		// opened.
		if (AppUtils.isDefaultIcon(activity.activity, imageView)) {
			AppLog.error(activity.TAG, "图片不存在");
		} else {
			Intent intent = new Intent(activity.activity,
					FullScreenImageActivity.class);
			// The tag must have been set to the image address; a null tag would make toString
			// throw.
			intent.putExtra("imagePath", imageView.getTag().toString());
			activity.startActivity(intent);
		}
	}
}
