/*
 * Holds device details that are fixed at construction plus a channel that is set later; toString
 * formats them as comma-separated key=value pairs.
 */
package com.brivovo.business.f;

/**
 * 设备信息：型号、系统版本、MAC 地址、设备号与渠道
 */
public class DeviceInfo {

	private final String model;
	private final String osVersion;
	private final String macAddress;
	private final String deviceId;
	/**
	 * Stays null until setChannel runs, in which case toString prints channel=null.
	 */
	private String channel;

	public DeviceInfo(String model, String osVersion, String macAddress, String deviceId) {
		this.model = model;
		this.osVersion = osVersion;
		this.macAddress = macAddress;
		this.deviceId = deviceId;
	}

	/** 发布渠道（清单中的 UMENG_CHANNEL） */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		return "model=" + model + ", os=" + osVersion + ", mac=" + macAddress
				+ ", deviceId=" + deviceId + ", channel=" + channel;
	}
}
