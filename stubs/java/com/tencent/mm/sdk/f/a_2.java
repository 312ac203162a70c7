package com.tencent.mm.sdk.f;

// Stand-in for the WeChat SDK's obfuscated API object (com.tencent.mm.sdk.f.a_2): registers the app id,
// reports the installed app's API level and "sends" pay requests. No WeChat app is here: the level is 0
// and sending answers false (could not start) unless a test set supportedApi / sendResult; nothing is
// ever paid by this stand-in itself.

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	/** API level b() reports for the installed WeChat app: 0 = not installed; only a test sets it. */
	public static volatile int supportedApi = 0;
	/** What a(request) answers for a complete request; only a test sets it to true. */
	public static volatile boolean sendResult = false;
	/** Requests passed to a(request), oldest first; for tests. */
	public static final List<com.tencent.mm.sdk.e.a_2> sentRequests = new ArrayList<com.tencent.mm.sdk.e.a_2>();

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

	/** Sends a pay request: false without an app id (given or registered), for an incomplete request or while sendResult is false. */
	public boolean a(com.tencent.mm.sdk.e.a_2 request) {
		synchronized (sentRequests) {
			sentRequests.add(request);
		}
		String id = registeredAppId != null ? registeredAppId : appId;
		if (id == null || id.length() == 0 || request == null || !isComplete(request)) {
			return false;
		}
		return sendResult;
	}

	private static boolean isComplete(com.tencent.mm.sdk.e.a_2 r) {
		return notEmpty(r.c) && notEmpty(r.d) && notEmpty(r.e) && notEmpty(r.f)
				&& notEmpty(r.g) && notEmpty(r.h) && notEmpty(r.i);
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
