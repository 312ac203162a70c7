package com.tencent.tauth;

// Stand-in for the QQ SDK's obfuscated UI listener interface (com.tencent.tauth.b); custom.QqListener implements it.

public interface b {

	/** The user cancelled. */
	void a();

	/** The SDK reported an error. */
	void a(d error);

	/** The SDK completed; the response is a JSONObject. */
	void a(Object response);
}
