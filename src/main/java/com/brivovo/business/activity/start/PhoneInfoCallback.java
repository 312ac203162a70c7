/*
 * Copies the phone number from a phone-info reply into the static AppUtils.phoneNumber.
 */
package com.brivovo.business.activity.start;

import com.brivovo.business.custom.ApiCallback;
import com.brivovo.business.custom.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneInfoCallback implements ApiCallback {
	final AppStartActivity activity;

	PhoneInfoCallback(AppStartActivity activity) {
		this.activity = activity;
	}

	public void onResult(int statusCode, String response) {
		// Code 100 is matched as the literal text "code":100 before any parsing. A missing or null
		// data or phone field leaves the stored number unchanged.
		if (response != null && response.contains("\"code\":100")) {
			try {
				JSONObject object = new JSONObject(response);
				if (!object.isNull("data")) {
					object = object.getJSONObject("data");
					if (!object.isNull("phone")) {
						AppUtils.phoneNumber = object.getString("phone");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
