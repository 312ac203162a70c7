package com.tencent.mm.sdk.f;

// Stand-in for the WeChat SDK's obfuscated API factory (com.tencent.mm.sdk.f.c).

import android.content.Context;

public class c {

	/** Creates an API object; appId may be null (registered later with a(appId)). */
	public static a_2 a(Context context, String appId) {
		return new a_2(appId);
	}

	/** Creates an API object; no app signature is checked here, so the flag changes nothing. */
	public static a_2 a(Context context, String appId, boolean check) {
		return new a_2(appId);
	}
}
