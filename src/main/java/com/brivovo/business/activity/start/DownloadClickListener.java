/*
 * Handles the update dialog's download button. It closes the dialog, queues the version's URL with
 * the system DownloadManager, then logs out and finishes the welcome activity.
 */
package com.brivovo.business.activity.start;

import android.app.Dialog;
import android.app.DownloadManager;
import android.net.Uri;
import android.view.View;

import com.brivovo.business.custom.AppUtils;

class DownloadClickListener implements View.OnClickListener {
	final WelcomeActivity activity;
	private final Dialog dialog;

	DownloadClickListener(WelcomeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		this.dialog.cancel();
		if (activity.versionInfo != null) {
			// Without a download URL the click only closes the dialog.
			if (activity.versionInfo.getDownloadUrl() != null
					&& !"".equals(activity.versionInfo
							.getDownloadUrl())) {
				String url = activity.versionInfo.getDownloadUrl();
				// The last path segment becomes the file name, so a URL ending in /b.apk is saved
				// as b.apk in the app's external files directory.
				String[] strs = url.split("\\/");
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setVisibleInDownloadsUi(false);
				request.setDestinationInExternalFilesDir(
						activity.activity, null,
						strs[strs.length - 1]);
				activity.manager.enqueue(request);
				AppUtils.logout(activity.activity);
				activity.finish();
			}
		}
	}
}
