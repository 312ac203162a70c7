package com.umeng.a;

// Stand-in for the analytics SDK's obfuscated entry point (com.umeng.a.a_2): tracks the page between page start and page end.

import android.content.Context;

public class a_2 {

	private static String currentPage;

	/** Page end: closes the page opened by the last page start, if any. */
	public static synchronized void a(Context context) {
		currentPage = null;
	}

	/** Page start (statistics): remembers the page until the next page end. */
	public static synchronized void a(Context context, String pageName, String pageId) {
		currentPage = pageName + "/" + pageId;
	}
}
