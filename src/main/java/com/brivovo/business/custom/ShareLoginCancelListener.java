/*
 * Cancel action of the share login prompt: clears the activity's waiting shareCallback, so the
 * share never runs.
 */
package com.brivovo.business.custom;

import com.brivovo.business.dialog.CancelListener;

/**
 * 分享登录提示框的取消：不登录也不分享，丢弃等待中的分享回调
 */
public class ShareLoginCancelListener implements CancelListener {

	final BaseActivity activity;

	public ShareLoginCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Setting this to null means a later login result has no share to continue.
		activity.shareCallback = null;
	}
}
