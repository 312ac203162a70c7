package com.tencent.mm.sdk.f;

// Stand-in for the WeChat SDK's obfuscated API object (com.tencent.mm.sdk.f.a_2): registers the app id,
// reports the installed app's API level and "sends" pay requests. No WeChat app is here: the level is 0
// and sending answers false (could not start) unless a test set supportedApi / sendResult; nothing is
// ever paid by this stand-in itself.

public class a_2 {

	/** API level b() reports for the installed WeChat app: 0 = not installed; only a test sets it. */
	public static volatile int supportedApi = 0;
	/** What a(request) answers; only a test sets it to true. */
	public static volatile boolean sendResult = false;

	private final String appId;
	private String registeredAppId;

	a_2(String appId) {
		this.appId = appId;
	}

	/** Registers the app id; false for an empty id. */
	public boolean a(String appId) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		this.registeredAppId = appId;
		return true;
	}

	/** The installed WeChat app's API level (0 when none is installed). */
	public int b() {
		return supportedApi;
	}

	/** Sends a pay request: false without an app id (given or registered) or while sendResult is false. */
	public boolean a(com.tencent.mm.sdk.e.a_2 request) {
		String id = registeredAppId != null ? registeredAppId : appId;
		return id != null && id.length() > 0 && sendResult;
	}
}
