/*
 * Parses a payment response into a PayInfo and also overwrites the inherited code and message
 * fields, all within the constructor. Parsing runs only for non-null text, and the PayInfo is
 * created only after the text is accepted as JSON. So null or malformed input leaves getPayInfo
 * returning null, while a later JSON error leaves a partly filled PayInfo.
 */
package com.brivovo.business.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.PayInfo;

public class WechatPayParser extends BaseResponse {

	/**
	 * Null until the text parses as a JSON object; afterwards it exists even if "data" is absent.
	 */
	private PayInfo payInfo;
	
	public WechatPayParser(String json) {
		super(json);
		
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				payInfo = new PayInfo();
				// code and message are assigned unqualified and not declared here, so these writes
				// replace the values held by the inherited BaseResponse fields.
				if (!object.isNull("code"))
					code = object.getInt("code");
				if (!object.isNull("message"))
					message = object.getString("message");
				
				if (!object.isNull("data")) {
					JSONObject dataObject = object.getJSONObject("data");
					if (!dataObject.isNull("payment")) {
						payInfo.setPayType(dataObject.getInt("payment"));
					}

					if (!dataObject.isNull("request_data")) {
						// Kept as the raw string, with no parsing of its contents.
						payInfo.setPayData(dataObject.getString("request_data"));

					}
					
					if (!dataObject.isNull("appId")) {
						payInfo.setAppId(dataObject.getString("appId"));
					}
					if (!dataObject.isNull("partnerId")) {
						payInfo.setPartnerId(dataObject.getString("partnerId"));
					}
					if (!dataObject.isNull("prepayId")) {
						payInfo.setPrepayId(dataObject.getString("prepayId"));
					}
					if (!dataObject.isNull("nonceStr")) {
						payInfo.setNonceStr(dataObject.getString("nonceStr"));
					}
					if (!dataObject.isNull("timeStamp")) {
						payInfo.setTimeStamp(dataObject.getString("timeStamp"));
					}
					if (!dataObject.isNull("packageValue")) {
						payInfo.setPackageValue(dataObject.getString("packageValue"));
					}
					if (!dataObject.isNull("sha1")) {
						// The value under the "sha1" key is what is stored as the sign.
						payInfo.setSign(dataObject.getString("sha1"));
					}
					if (!dataObject.isNull("error_code")) {
						payInfo.setErrorCode(dataObject.getInt("error_code"));
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}
}
