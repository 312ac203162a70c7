/*
 * Handles the device-info reply. On code 100 it stores the returned device id in ConfigStore when
 * it differs from the saved one, and logs the id.
 */
package com.brivovo.business.activity.start;

import android.text.TextUtils;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.parser.DeviceInfoResponse;

class DeviceInfoCallback implements ApiCallback {
	
	final AppStartActivity activity;

	DeviceInfoCallback(AppStartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(int statusCode, String response) {
		// A null or empty response is ignored.
		if (!TextUtils.isEmpty(response)) {
			DeviceInfoResponse deviceInfoResponse = new DeviceInfoResponse(
					response);
			if (deviceInfoResponse.code == 100) {
				if (deviceInfoResponse.deviceId != null) {
					// Saving only on change avoids rewriting an identical id. A null id skips the
					// save but is still logged.
					if (!deviceInfoResponse.deviceId.equals(ConfigStore
							.getSavedDeviceId(AppStartActivity.instance)))
						ConfigStore.saveDeviceId(activity, deviceInfoResponse.deviceId);
				}
				AppLog.info(AppStartActivity.TAG, AppStartActivity.TAG
						+ " info.device_id " + deviceInfoResponse.deviceId);
			}
		}

	}
	
}
