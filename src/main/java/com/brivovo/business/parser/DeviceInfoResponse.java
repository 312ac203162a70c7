/*
 * Takes the server-assigned device id from the data object; deviceId stays null when data is
 * missing or the key is missing or JSON null.
 */
package com.brivovo.business.parser;

import org.json.JSONObject;

/**
 * 设备登记（token）的返回：服务器分配的设备id。
 * {"code":100,"message":"...","data":{"deviceId":"d-123"}}
 * 没有 deviceId 时为 null。
 */
public class DeviceInfoResponse extends BaseResponse {

	public String deviceId;

	public DeviceInfoResponse(String json) {
		super(json);
		JSONObject data = getDataObject();
		if (data != null)
			deviceId = optText(data, "deviceId", null);
	}
}
