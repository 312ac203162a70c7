/*
 * Reads the merchant's credits and woo exchange rates from the data object into a CreditsInfo.
 */
package com.brivovo.business.parser;

import org.json.JSONObject;

import com.brivovo.business.model.CreditsInfo;

/**
 * 商家积分兑换比（creditsWooInfo / creditsDetail）：
 * {"code":100,"message":"...","data":{"creditsRate":1.0,"wooRate":0.5}}
 * 有 data 对象或 code 为 100 时 getCreditsInfo 不为 null（缺少的比例为 0），否则为 null。
 */
public class CreditsResponse extends BaseResponse {

	private CreditsInfo creditsInfo;

	public CreditsResponse(String json) {
		super(json);
		JSONObject data = getDataObject();
		// With code 100 but no data object, a CreditsInfo is still built, but neither rate is set.
		if (data == null && code != 100)
			return;
		creditsInfo = new CreditsInfo();
		if (data != null) {
			// optDouble is narrowed to float; a missing or non-numeric rate gives 0.
			creditsInfo.setCreditsRate((float) data.optDouble("creditsRate", 0));
			creditsInfo.setWooRate((float) data.optDouble("wooRate", 0));
		}
	}

	public CreditsInfo getCreditsInfo() {
		return creditsInfo;
	}
}
