package com.tencent.mm.sdk.e;

// Stand-in for the WeChat SDK's obfuscated pay request (com.tencent.mm.sdk.e.a_2): the fields PayHelper fills.

public class a_2 {

	/** appId */
	public String c;
	/** partnerId */
	public String d;
	/** prepayId */
	public String e;
	/** nonceStr */
	public String f;
	/** timeStamp */
	public String g;
	/** packageValue */
	public String h;
	/** sign */
	public String i;
}
