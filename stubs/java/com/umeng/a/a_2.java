package com.umeng.a;

// Stand-in for the analytics SDK's obfuscated entry point (com.umeng.a.a_2): records page start and page end.

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	private static final List<String> records = new ArrayList<String>();
	private static String currentPage;

	/** Page end: closes the page opened by the last page start, if any. */
	public static synchronized void a(Context context) {
		records.add("end:" + (currentPage == null ? "" : currentPage));
		currentPage = null;
	}

	/** Page start (statistics): remembers the page until the next page end. */
	public static synchronized void a(Context context, String pageName, String pageId) {
		currentPage = pageName + "/" + pageId;
		records.add("start:" + currentPage);
	}

	/** What was recorded so far, oldest first ("start:page/id", "end:page/id"); for tests. */
	public static synchronized List<String> records() {
		return new ArrayList<String>(records);
	}
}
