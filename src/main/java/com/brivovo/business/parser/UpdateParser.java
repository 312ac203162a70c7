/*
 * Reads update and startup settings from the data object into an UpdateInfo. Switch values go
 * through optFlag, so true, 1, "true" and "1" all count as on. Text values go through optText.
 */
package com.brivovo.business.parser;

import org.json.JSONObject;

import com.brivovo.business.model.UpdateInfo;

/**
 * 版本检查与启动配置（newCheckUpdate）：
 * {"code":100,"message":"...","data":{"version":"1.2","message":"更新说明","downloadUrl":"http://.../app.apk",
 *  "apiUrl":"","analyticsPage":"","analyticsId":"","forceUpdate":false,"serviceOpen":true,
 *  "featureSwitch":false,"featureValue":"","settings":"...","notifyOn":true}}
 * 开关可写 true/false 或 1/0。缺省：version 为 null，其他字符串 ""，serviceOpen true，其他开关 false。
 * 没有 data 对象（拒绝或无法解析）时 getUpdateInfo 为 null。
 */
public class UpdateParser extends BaseResponse {

	private UpdateInfo updateInfo;

	public UpdateParser(String json) {
		super(json);
		JSONObject data = getDataObject();
		if (data == null)
			return;
		updateInfo = new UpdateInfo();
		// Only version defaults to null, not "", so a missing version can be told apart from an
		// empty one.
		updateInfo.setVersion(optText(data, "version", null));
		updateInfo.setMessage(optText(data, "message", ""));
		updateInfo.setDownloadUrl(optText(data, "downloadUrl", ""));
		updateInfo.setApiUrl(optText(data, "apiUrl", ""));
		updateInfo.setAnalyticsPage(optText(data, "analyticsPage", ""));
		updateInfo.setAnalyticsId(optText(data, "analyticsId", ""));
		updateInfo.setForceUpdate(optFlag(data, "forceUpdate", false));
		// serviceOpen defaults to true, so a missing key keeps the service open. Only an explicit
		// false, 0, "0" or other non-true text turns it off.
		updateInfo.setServiceOpen(optFlag(data, "serviceOpen", true));
		// The flag is boxed with Boolean.valueOf before it is passed to the setter.
		updateInfo.setFeatureSwitch(Boolean.valueOf(optFlag(data, "featureSwitch", false)));
		updateInfo.setFeatureValue(optText(data, "featureValue", ""));
		updateInfo.setSettings(optText(data, "settings", ""));
		updateInfo.setNotifyOn(optFlag(data, "notifyOn", false));
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}
}
