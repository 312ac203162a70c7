/*
 * Mutable holder of version and startup settings, filled through setters. Most fields default to
 * null, false or 0, but serviceOpen starts as true and featureSwitch starts as Boolean.FALSE.
 * featureSwitch is the only boxed field; its setter maps null to FALSE so callers can unbox it
 * without a null check.
 */
package com.brivovo.business.model;

/**
 * 版本与启动配置：最新版本、更新说明、下载地址、接口地址、统计页、强制更新、服务开关、功能开关、设置和通知开关。
 */
public class UpdateInfo {

	private String version;
	private String message;
	private String downloadUrl;
	/**
	 * A plain string with no format check; null and empty values are stored as given.
	 */
	private String apiUrl;
	private String analyticsPage;
	private String analyticsId;
	/**
	 * Defaults to false, so an update stays optional unless this is set to true explicitly.
	 */
	private boolean forceUpdate;
	/**
	 * Starts as true, so the service counts as open unless setServiceOpen(false) is called.
	 */
	private boolean serviceOpen = true;
	/**
	 * Boxed so it can accept null from callers; the setter below keeps it non-null.
	 */
	private Boolean featureSwitch = Boolean.FALSE;
	private String featureValue;
	private String settings;
	/**
	 * Defaults to false until setNotifyOn(true) is called.
	 */
	private boolean notifyOn;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** 更新说明 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/** 新的接口地址；空表示沿用当前地址 */
	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getAnalyticsPage() {
		return analyticsPage;
	}

	public void setAnalyticsPage(String analyticsPage) {
		this.analyticsPage = analyticsPage;
	}

	public String getAnalyticsId() {
		return analyticsId;
	}

	public void setAnalyticsId(String analyticsId) {
		this.analyticsId = analyticsId;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/** 服务是否开放；false 时进入维护页面 */
	public boolean isServiceOpen() {
		return serviceOpen;
	}

	public void setServiceOpen(boolean serviceOpen) {
		this.serviceOpen = serviceOpen;
	}

	/** never null (默认 FALSE) */
	public Boolean getFeatureSwitch() {
		return featureSwitch;
	}

	public void setFeatureSwitch(Boolean featureSwitch) {
		this.featureSwitch = featureSwitch == null ? Boolean.FALSE : featureSwitch;
	}

	public String getFeatureValue() {
		return featureValue;
	}

	public void setFeatureValue(String featureValue) {
		this.featureValue = featureValue;
	}

	/** 服务器下发的设置（原样保存） */
	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}

	/** 是否开启通知 */
	public boolean isNotifyOn() {
		return notifyOn;
	}

	public void setNotifyOn(boolean notifyOn) {
		this.notifyOn = notifyOn;
	}
}
