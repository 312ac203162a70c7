package com.tencent.tauth;

// Stand-in for the QQ SDK's obfuscated error object (com.tencent.tauth.d): carries the error message.

public class d {

	/** Error message. */
	public String c;

	public d(String message) {
		this.c = message;
	}
}
